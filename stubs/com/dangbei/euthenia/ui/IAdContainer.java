// Stand-in for the Dangbei ad SDK's splash ad container (com.dangbei.euthenia.ui.IAdContainer).
package com.dangbei.euthenia.ui;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

public interface IAdContainer {

    void open();

    void setOnAdDisplayListener(OnAdDisplayListener listener);
}
