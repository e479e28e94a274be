// Stand-in for the band SDK's NoticeSwitchInfo model.
package com.vallelia.ble.protocol.model;

public class NoticeSwitchInfo {
}
