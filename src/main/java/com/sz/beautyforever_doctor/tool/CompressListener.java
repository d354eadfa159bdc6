/*
 * Callback contract reporting a result path, progress text or a failure reason.
 */
package com.sz.beautyforever_doctor.tool;

public interface CompressListener {
    public void onExecSuccess(String path);
    public void onExecProgress(String progress);
    public void onExecFail(String reason);
}
