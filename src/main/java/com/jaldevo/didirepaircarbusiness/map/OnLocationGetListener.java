/*
 * Callback for handing on a position, either a located one or a reverse-geocoded address.
 */
package com.jaldevo.didirepaircarbusiness.map;

/**
 * 定位回调监听
 */
public interface OnLocationGetListener {
    void onLocationGet(PositionEntity positionEntity);
    void onRegeocodeGet(PositionEntity positionEntity);
}
