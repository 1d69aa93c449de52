// Stand-in for the player of boxes with the vendor EOS decoder. No such decoder exists here and
// DeviceUtils.isSupportEos() is always false, so this is the default player under another name.
package com.example.ottweb.player;

public class EosPlayer extends DefalutMediaPlayer {
}
