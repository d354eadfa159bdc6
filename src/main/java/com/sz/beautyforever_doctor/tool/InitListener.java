/*
 * Callback contract reporting that a load finished, or failed with a reason.
 */
package com.sz.beautyforever_doctor.tool;

public interface InitListener
{
    public void onLoadSuccess();
    public void onLoadFail(String reason);
}
