// Stand-in for the Dangbei ad SDK's display listener (com.dangbei.euthenia.manager.OnAdDisplayListener).
package com.dangbei.euthenia.manager;

public interface OnAdDisplayListener {

    void onTriggered();

    void onTerminated();

    void onSkipped();

    void onFinished();

    void onFailed(Throwable throwable);

    void onDisplaying();

    void onClosed();
}
