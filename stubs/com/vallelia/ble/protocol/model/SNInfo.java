// Stand-in for the band SDK's SNInfo model.
package com.vallelia.ble.protocol.model;

public class SNInfo {
}
