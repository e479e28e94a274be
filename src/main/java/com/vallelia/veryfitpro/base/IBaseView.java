/*
 * A marker type for screens that presenters attach to; it declares no methods.
 */
package com.vallelia.veryfitpro.base;

public interface IBaseView {
}
