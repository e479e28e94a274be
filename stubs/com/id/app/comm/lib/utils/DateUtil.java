// Replacement for the common library's date helper; the run detail's members come with that screen.
package com.id.app.comm.lib.utils;

public class DateUtil {
}
