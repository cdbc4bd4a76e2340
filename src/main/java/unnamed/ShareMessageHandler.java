/*
 * Delivers voice recognizer events to the host engine's listener on this handler's thread,
 * choosing the callback by msg.what: record state, volume, result, error, or a voice package read
 * from the message bundle. Result and error messages may first stop or cancel the host's decoder.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.qq.wx.voice.recognizer.VoiceRecordState;

@NBSInstrumented
public final class ShareMessageHandler extends Handler {

   public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

   public VoiceRecognizerEngine host;

   public ShareMessageHandler(VoiceRecognizerEngine host) {
      this.host = host;
   }

   @Override
   public final void handleMessage(Message msg) {
      // preRunMethod must be paired with sufRunMethod on every exit path, including the early
      // return when no listener is set.
      NBSRunnableInstrumentation.preRunMethod(this);
      VoiceRecognizerListener listener = host.listener;
      if (listener == null) {
         NBSRunnableInstrumentation.sufRunMethod(this);
         return;
      }
      VoiceDecoder decoder;
      switch (msg.what) {
      case 100:
         listener.onGetVoiceRecordState((VoiceRecordState) msg.obj);
         break;
      case 200:
         listener.onGetVolume((Integer) msg.obj);
         break;
      case 300:
         DecodeState state = (DecodeState) msg.obj;
         decoder = host.decoder;
         // In non-continuous mode a result with enabled set stops the decoder before the listener
         // sees it; in continuous mode the decoder keeps running.
         if (decoder != null && !VoiceConfig.continuousMode) {
            if (state.enabled) {
               decoder.stop();
            }
         }
         host.listener.onGetResult(state);
         break;
      case 400:
         decoder = host.decoder;
         if (decoder != null) {
            decoder.cancel();
         }
         host.listener.onGetError((Integer) msg.obj);
         break;
      case 500:
         Bundle b = msg.getData();
         byte[] pack = b.getByteArray("pack");
         String outPath = b.getString("url");
         host.listener.onGetVoicePackage(pack, outPath);
         break;
      }
      // Codes other than these five reach here without any callback.
      NBSRunnableInstrumentation.sufRunMethod(this);
   }

}
