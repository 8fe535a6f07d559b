// Stand-in for the channel plug-in, which no registry serves: logs that it was called.
package utils.gamebox.req;

import android.content.Context;
import android.util.Log;

public class ProtocolBase {
    public static void postRequest(Context context) {
        Log.i("ChannelPlugin", "ProtocolBase.postRequest " + context.getClass().getSimpleName());
    }
}
