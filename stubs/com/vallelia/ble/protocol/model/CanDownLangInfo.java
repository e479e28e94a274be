// Stand-in for the band SDK's downloadable languages model.
package com.vallelia.ble.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class CanDownLangInfo {
    public List<Integer> langArray = new ArrayList<>();
    public int FixedLang;
    public int useLang;
}
