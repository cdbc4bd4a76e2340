/*
 * Null-tolerant helpers for Android views. They check whether an Activity or Fragment can still be
 * used, remove item decorations, child views or a view from its parent, and inflate a ViewStub
 * when first needed. They also set visibility, click listeners, HTML text and a short hot label.
 * The alias methods in the middle only forward to these helpers, so changing a helper changes
 * every alias with it.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.bean.new_topic.NewTopicMeta;

/**
 * View工具类
 *
 */

public class ViewUtils {

	/**
	 * Activity 是否已销毁
	 * 
	 * @param activity
	 * @return 检查是否已销毁
	 */
	public static boolean isActivityDestroyed(Activity activity) {
		// Null, finishing, or (on API 17 and above) destroyed all count; isDestroyed() exists only
		// from API 17, which the SDK check guards.
		return activity == null || (activity != null && activity.isFinishing())
				|| (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
	}

	/**
	 * Fragment 是否已无效
	 * 
	 * @param fragment
	 * @return 检查是否已销毁
	 */
	public static boolean isFragmentInvalid(Fragment fragment) {
		// A fragment not attached to an activity gives getActivity() null, and so it counts as
		// invalid.
		return fragment == null || ViewUtils.isActivityDestroyed(fragment.getActivity());
	}

	/**
	 * 清空RecyclerView的ItemDecoration
	 *
	 * @param recyclerView
	 */
	public static void removeAllItemDecorations(RecyclerView recyclerView) {
		if (recyclerView == null) return;
		// The count is read once; if a removal throws, the exception is printed and the
		// decorations not yet removed stay.
		int count = recyclerView.getItemDecorationCount();
		if (count <= 0) return;

		try {
			for (int i = 0; i < count; i++) {
				// 从末尾移除，避免移除后下标越界
				recyclerView.removeItemDecorationAt(count - 1 - i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static View findOrInflateView(View parent, int stubId, int realViewId) {
		if (parent == null) return null;

		// The real view is looked up first. Once inflated, the stub is gone from the parent, so
		// later calls rely on the inflated layout carrying realViewId. Null comes back when
		// neither id is found.
		View realView = parent.findViewById(realViewId);
		if (realView == null) {
			ViewStub stub = parent.findViewById(stubId);
			if (stub != null) {
				realView = stub.inflate();
			}
		}

		return realView;
	}

	// The same checks and helpers under the names other pages call them by.
	public static boolean isDestroyed(Activity activity) {
		return isActivityDestroyed(activity);
	}

	public static boolean isDestroyed(Fragment fragment) {
		return isFragmentInvalid(fragment);
	}

	public static boolean isActivityInvalid(Activity activity) {
		return isActivityDestroyed(activity);
	}

	public static boolean isActivityDead(Activity activity) {
		return isActivityDestroyed(activity);
	}

	public static boolean isActivityFinished(Activity activity) {
		return isActivityDestroyed(activity);
	}

	public static boolean isActivityAlive(Activity activity) {
		return !isActivityDestroyed(activity);
	}

	public static void setVisibility(View view, int visibility) {
		setVisibilitySafely(view, visibility);
	}

	public static View inflateStub(View parent, int stubId, int realViewId) {
		return findOrInflateView(parent, stubId, realViewId);
	}

	public static View inflateViewStub(View parent, int stubId, int realViewId) {
		return findOrInflateView(parent, stubId, realViewId);
	}

	/** Whether the topic's head is a video (its meta names one). */
	public static boolean hasVideo(NewTopicMeta topicMeta) {
		return topicMeta != null && !TextUtils.isEmpty(topicMeta.getVideoUrl());
	}

	public static boolean isBigBanner(NewTopicMeta topicMeta) {
		// True only when getIsBigBanner() is "1" and getBannerImg() is not empty: "1" with an
		// empty image gives false. topicMeta must not be null.
		return TextUtils.equals(topicMeta.getIsBigBanner(), "1")
				&& !(TextUtils.equals(topicMeta.getIsBigBanner(), "1")
					&& TextUtils.isEmpty(topicMeta.getBannerImg()));
	}

	public static void setTruncatedText(String is_hot, String key, TextView textView) {
		// The view is hidden unless is_hot is exactly "1" and key has non-blank text; textView
		// must not be null.
		if (TextUtils.isEmpty(is_hot) || (!TextUtils.equals(is_hot, "1"))
				|| TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
			textView.setVisibility(View.GONE);
		} else {
			key = key.trim();
			// At most four characters are shown: "  breaking " trims to "breaking" and is cut to
			// "brea".
			if (key.length() > 4) {
				key = key.substring(0, 4);
			}
			textView.setVisibility(View.VISIBLE);
			textView.setText(key.trim());
		}
	}

	/**
	 * 移除ViewGroup所有的子View
	 * 
	 * @param group
	 */
	public static void removeAllChildViews(ViewGroup group) {
		if (group == null) return;
		if (group.getChildCount() > 0) {
			group.removeAllViews();
		}
	}

	/**
	 * 将一个View从父容器中删除
	 * 
	 * @param view
	 */
	public static void removeFromParent(View view) {
		if (view == null) return;
		ViewParent parent = view.getParent();
		// A view without a parent is left alone; otherwise the parent is cast to ViewGroup before
		// removeView.
		if (parent == null) return;

		((ViewGroup) parent).removeView(view);
	}

	public static void setClickListenerSafely(View view, View.OnClickListener listener) {
		if(view == null) return;
		view.setOnClickListener(listener);
	}

	/**
	 * 设置View的可见性
	 *
	 * @param view
	 * @param visibility
	 */
	public static void setVisibilitySafely(View view, int visibility) {
		if(view == null) return;
		view.setVisibility(visibility);
	}

	/**
	 * 设置TextView文本，支持html和换行
	 *
	 * @param textView
	 * @param text
	 */
	public static void setHtmlText(@Nullable TextView textView, @Nullable String text) {

		if (textView == null) return;

		if (EmptyUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			// Html.fromHtml treats plain newlines as whitespace, so each is first turned into a
			// <br /> tag; empty text hides the view instead of clearing it.
			text = text.replace("\n", "<br />");
			textView.setText(Html.fromHtml(text));
			textView.setVisibility(View.VISIBLE);
		}
	}
}
