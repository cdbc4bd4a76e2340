/*
 * Shows a picture captcha in a dialog: the user must tap the given characters in the image in
 * order before an SMS code is requested or a custom check runs. loadGraphCode posts fixed form
 * fields to the captcha URL, parses the JSON reply with Gson into GraphWrapper, decodes its
 * embedded image for the GraphView, and through showGraphData keeps the reply in graphData and
 * writes the instruction text. On confirm, submitTouches checks the tap count. It then either
 * gives validateCallback a ValidateRequest built from the points, or builds an SmsRequester from
 * sourceTag, smsCallback and graphData and sends it. Text changes from the network callbacks go
 * through the owner activity's runOnUiThread, so the dialog needs an owner activity set.
 */
package com.tortemex.news2.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tortemex.news2.Config;
import com.tortemex.news2.usercenter.view.GraphView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import unnamed.HttpClient;
import unnamed.Logger;
import unnamed.ToastHelper;
import unnamed.UrlUtil;

@NBSInstrumented
public class GraphCodeDialog extends Dialog implements View.OnClickListener,DialogInterface.OnCancelListener {

	public GraphView graphView;
	public String sourceTag;
	/**
	 * Set by showError and cleared after a captcha loads; loadGraphCode(true) fetches only while
	 * it is true.
	 */
	public boolean needsRefresh = false;
	/**
	 * The last captcha reply shown; it is null until a load succeeds, and submitTouches does
	 * nothing while it is null.
	 */
	public GraphData graphData = null;
	public TextView hintText;
	public SmsRequester.SmsCallback smsCallback;
	public ValidateCallback validateCallback;
	/**
	 * When true, confirm passes the points to validateCallback instead of requesting an SMS.
	 */
	public boolean useCustomCallback = false;

	public GraphCodeDialog(@NonNull Context context) {
		this(context, R.style.common_dialog_style);
	}

	public GraphCodeDialog(@NonNull Context context, boolean immediate, ValidateCallback callback) {
		this(context);
		this.useCustomCallback = immediate;
		this.validateCallback = callback;
	}

	/**
	 * setupWindow must run before bindViews, because the views are found in the content it sets.
	 */
	public GraphCodeDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		setupWindow();
		bindViews();
	}

	/**
	 * Builds a JSON-style array of the taps' scaledX and scaledY; for example, two taps give
	 * [{"x":x1, "y":y1},{"x":x2, "y":y2}], each number written as its Java string form. An empty
	 * list gives an empty string, because the closing bracket is added only after the opening one.
	 * Needs graphData for the id.
	 */
	public final ValidateRequest buildValidateRequest(List<GraphView.TouchPoint> points) {
		ValidateRequest request = new ValidateRequest();
		request.setId(graphData.id);
		StringBuilder builder = new StringBuilder();

		if (points != null && points.size() > 0) {
			builder.append("[");
		}

		for (int i = 0; i < points.size(); i++) {
			GraphView.TouchPoint point = points.get(i);
			if (point != null) {
				builder.append("{" + "\"x\":" + point.scaledX + ", \"y\":" + point.scaledY + "}");
			}
			if (i != points.size() - 1) {
				builder.append(",");
			}
		}
		if (builder.toString().startsWith("[")) {
			builder.append("]");
		}
		request.setPoints(builder.toString());
		return request;
	}

	public final void setupWindow() {
		Window window = getWindow();
		window.setContentView(R.layout.valide_graphcode);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		m.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		// Full screen width and content height, centred.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
	}

	public final void bindViews() {
		this.graphView = (GraphView) this.findViewById(R.id.img_graphview);
		this.hintText = (TextView) this.findViewById(R.id.tv_validate_hint);
		this.findViewById(R.id.btn_grapha_confirm).setOnClickListener(this);
		this.findViewById(R.id.refresh_text).setOnClickListener(this);
		this.findViewById(R.id.img_grapha_close).setOnClickListener(this);
	}

	public void submitTouches() {
		if (graphData != null) {

			final List<GraphView.TouchPoint> touchSet = graphView.getTouchSet();

			// Fewer taps than the reply's length shows a toast asking for that many characters;
			// equal or more taps go ahead.
			if (touchSet.size() < graphData.length) {
				ToastHelper.showTextIn(getContext(), "请选择"+graphData.length+"个字");
			} else {
				if (useCustomCallback) {
					validateCallback.onValidated(buildValidateRequest(touchSet));
				} else {
					submitSmsRequest(touchSet);
				}
			}
		}
	}

	public void loadGraphCode(boolean forceRefresh) {
		// With false this always fetches; with true it fetches only after showError has marked the
		// captcha stale.
		if (!forceRefresh || this.needsRefresh) {
			Map<String, String> request = new HashMap<String, String>();

			request.put("platform", "c");
			request.put("systemid", "19");
			request.put("type", "1");

			HttpClient.getInstance().post(UrlUtil.buildUrl(Config.GRAPH_CODE_URL), request, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					// Failures are only logged; the current captcha and needsRefresh stay as they
					// were.
					Logger.d("faile", e.toString());
				}

				@Override
				public void onResponse(Call rawCall, Response response) throws IOException {
					if (response.isSuccessful()) {
						String jsonResponse = response.body().string();
						GraphWrapper wrapper = new Gson().fromJson(jsonResponse, GraphWrapper.class);

						// Only a reply with code 1 is applied; any other code leaves the dialog
						// unchanged.
						if (wrapper.code == 1) {
							Bitmap bitmap = wrapper.data.getConvertBitmap();
							// A missing image returns before graphData is replaced, so a later
							// confirm still uses the previous reply.
							if (bitmap == null) {
								return;
							}
							showGraphData(wrapper.data);

							GraphView.GraphData graphData = new GraphView.GraphData();
							graphData.bitmap = bitmap;
							graphData.text = wrapper.data.words;
							graphData.width = bitmap.getWidth();
							graphData.height = bitmap.getHeight();
							// Takes the reply's length, the same count that submitTouches
							// requires.
							graphData.maxTouches = wrapper.data.length;
							graphView.setData(graphData);
							needsRefresh = false;
							getOwnerActivity().runOnUiThread(new Runnable() {
								public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

								@Override
								public void run() {
									NBSRunnableInstrumentation.preRunMethod(this);
									hintText.setVisibility(View.INVISIBLE);
									NBSRunnableInstrumentation.sufRunMethod(this);
								}
							});
						}
					} else {
						// Closes the body of an unsuccessful reply; on success,
						// ResponseBody.string() has already closed it.
						response.body().close();
					}
				}
			});
		}
	}

	/**
	 * Acts only while the dialog is showing and the message is non-empty, and returns true only in
	 * that case.
	 */
	public boolean showError(String error) {
		if (!TextUtils.isEmpty(error) && isShowing()) {
			this.needsRefresh = true;
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(error);
			return true;
		}
		return false;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	/**
	 * Puts each character in curly quotes, so words "AB" becomes “A”“B” after the click-in-order
	 * prompt; data.words must be non-null.
	 */
	public final void showGraphData(GraphData data) {
		this.graphData = data;
		final StringBuilder builder = new StringBuilder();
		for (char c : graphData.words.toCharArray()) {
			builder.append("“" + c + "”");
		}
		getOwnerActivity().runOnUiThread(new Runnable() {
			public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

			@Override
			public void run() {
				NBSRunnableInstrumentation.preRunMethod(this);
				TextView descriptor = ((TextView) findViewById(R.id.tv_graph_description));
				descriptor.setText("请依次点击：" + builder.toString());
				NBSRunnableInstrumentation.sufRunMethod(this);
			}
		});
	}

	public void setSmsCallback(SmsRequester.SmsCallback smsCallback) {
		this.smsCallback = smsCallback;
	}

	/**
	 * sourceTag is sent as the mobile number, and the request carries the tapped points and the
	 * current graphData with captcha enabled.
	 */
	public void submitSmsRequest(final List<GraphView.TouchPoint> points) {

		SmsRequester requester = new SmsRequester.SmsRequesterBuilder()
			.mobile(GraphCodeDialog.this.sourceTag)
			.channel("1")
			.activity(GraphCodeDialog.this.getOwnerActivity())
			.callback(smsCallback)
			.graphPositions(points)
			.captchaEnabled(true)
			.graphData(GraphCodeDialog.this.graphData)
			.build();

		requester.sendSms();
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		int id = v.getId();
		switch (id) {
			case R.id.btn_grapha_confirm:
				submitTouches();
				break;
			case R.id.img_grapha_close:
				dismiss();
				break;
			// Refresh calls loadGraphCode(false), which always fetches a new captcha.
			case R.id.refresh_text:
				loadGraphCode(false);
			default:
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	public interface ValidateCallback {
		public void onValidated(ValidateRequest request);
	}

	/**
	 * Holds the captcha id and the serialised points string passed to validateCallback.
	 */
	public static class ValidateRequest {
		public String points;
		public String id;

		public String getPoints() {
			return points;
		}

		public String getId() {
			return id;
		}

		public void setPoints(String points) {

			this.points = points;
		}

		public void setId(String id) {
			this.id = id;
		}

	}

	/**
	 * Gson target for the captcha reply; data is read only when code is 1.
	 */
	public class GraphWrapper implements Serializable {
		//序列化id
		public static final long serialVersionUID = 5922601443754099615L;
		public int code;
		public String msgcode;
		public String message;
		public GraphData data;
	}

	@NBSInstrumented
	public class GraphData implements Serializable {
		//序列化id
		public static final long serialVersionUID = 2048993308448157156L;
		public String id;
		public String words;
		public String image;
		public int length;

		/**
		 * Returns null for an empty image; otherwise it takes the second comma-separated field,
		 * such as the part after "base64," in a data URI, decodes it as Base64 and decodes those
		 * bytes into a bitmap.
		 */
		public Bitmap getConvertBitmap() {
			if (TextUtils.isEmpty(image)) {
				return null;
			}
			final String subImage = image.split(",")[1];
			byte[] bytes = Base64.decode(subImage, Base64.DEFAULT);
			return NBSBitmapFactoryInstrumentation.decodeByteArray(bytes, 0, bytes.length);
		}
	}
}
