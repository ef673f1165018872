/*
 * Android Service with no behavior of its own: any bind fails because onBind throws
 * UnsupportedOperationException.
 */
package vip.songzi.chat.agora;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AVCallService extends Service {

    public AVCallService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
