// Stand-in for the band SDK's ActivityDataCount model.
package com.vallelia.ble.protocol.model;

public class ActivityDataCount {
}
