package cn.drabetor.zone.ui.page.community.amber.prize.detail;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * The download listener proxy that Aria's annotation processor would generate for the
 * {@code @Download} methods of EBookDownloadPopup (the processor is not served, so it is written by
 * hand). Aria finds it by name when the popup registers.
 */
public final class EBookDownloadPopup$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private EBookDownloadPopup obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (EBookDownloadPopup) obj;
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onAriaTaskRunning(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onAriaTaskComplete(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        obj.onAriaTaskFail(task, e);
    }
}
