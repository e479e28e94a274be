// Stand-in for the band SDK's CanDownLangInfoV3 model (no fields are read yet).
package com.vallelia.ble.protocol.model;

public class CanDownLangInfoV3 {
}
