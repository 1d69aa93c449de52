// Stand-in for the iFlytek voice assistant's scene listener (com.iflytek.xiri.scene.ISceneListener).
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {

    void onExecute(Intent intent);

    String onQuery();
}
