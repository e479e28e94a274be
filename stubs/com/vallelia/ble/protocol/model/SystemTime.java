// Stand-in for the band SDK's SystemTime model.
package com.vallelia.ble.protocol.model;

public class SystemTime {
}
