// Stand-in for the band SDK's LiveData model (no fields are read yet).
package com.vallelia.ble.protocol.model;

public class LiveData {
}
