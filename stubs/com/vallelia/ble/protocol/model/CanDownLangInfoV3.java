// Stand-in for the band SDK's CanDownLangInfoV3 model.
package com.vallelia.ble.protocol.model;

public class CanDownLangInfoV3 {
}
