/*
 * Maps a video's type string to the media controller that drives its player. createController is
 * the entry point: it rejects a missing context or video, lets newController pick and construct
 * the controller class from the type, hands the video to that controller, and optionally marks its
 * rotation hint before returning it. Types that are not listed fall through to the list
 * controller.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.bean.video.VideoInfo;
import com.tortemex.news2.widget.PhoenixTvDetailReviewController;
import com.tortemex.news2.widget.controller.BaseMediaController;
import com.tortemex.news2.widget.controller.IfengTvLiveController;
import com.tortemex.news2.widget.controller.PhoenixTvDetailController;
import com.tortemex.news2.widget.controller.PhoenixTvLiveMiniController;
import com.tortemex.news2.widget.controller.VideoBigImgPlayController;
import com.tortemex.news2.widget.controller.VideoBigImgPreviewController;
import com.tortemex.news2.widget.controller.VideoCardController;
import com.tortemex.news2.widget.controller.VideoCollectionDetailController;
import com.tortemex.news2.widget.controller.VideoDetailController;
import com.tortemex.news2.widget.controller.VideoDocDetailController;
import com.tortemex.news2.widget.controller.VideoDocDetailFloatController;
import com.tortemex.news2.widget.controller.VideoFullScreenController;
import com.tortemex.news2.widget.controller.VideoIfengTvDetailController;
import com.tortemex.news2.widget.controller.VideoImmersionListController;
import com.tortemex.news2.widget.controller.VideoImmersionTopController;
import com.tortemex.news2.widget.controller.VideoListController;
import com.tortemex.news2.widget.controller.VideoSmallController;
import com.tortemex.news2.widget.controller.VideoWebDetailController;
import com.tortemex.news2.widget.controller.advert.VideoAnimAdController;
import com.tortemex.news2.widget.controller.advert.VideoListAdController;
import com.tortemex.news2.widget.controller.advert.VideoPreAdController;
import com.tortemex.news2.widget.controller.advert.VideoSmallAdController;

/**
 * Makes the controller that a video's type calls for and gives it the video. On mobile data
 * (needTrafficTip) the controller shows the data tip at once.
 */
public class VideoPlayerFactory {

    /**
     * Returns null only when context or videoInfo is null; otherwise every switch branch builds a
     * controller, so the result is never null.
     */
    public static BaseMediaController createController(Context context, VideoInfo videoInfo, boolean needTrafficTip) {
        if (context == null || videoInfo == null) {
            return null;
        }
        BaseMediaController controller = newController(context, videoInfo);
        // newController looks only at the type, and the video itself reaches the controller here,
        // so a controller taken straight from newController has no video set.
        controller.setVideoInfo(videoInfo);
        // With needTrafficTip, the rotation hint is recorded as already shown before the
        // controller is returned.
        if (needTrafficTip) {
            controller.markRotationHintShown();
        }
        return controller;
    }

    /**
     * Unlike createController, this does not check videoInfo for null, so callers must pass one.
     */
    public static BaseMediaController newController(Context context, VideoInfo videoInfo) {
        String type = videoInfo.getVideoType();
        // A switch on a null String throws NullPointerException, so a missing type becomes "" and
        // falls to the default branch.
        if (type == null) {
            type = "";
        }
        switch (type) {
            // Pre-roll and post-roll ads share one controller, as do the two ad body types below
            // and the two web ad types.
            case "video_pre_ad":
            case "video_after_ad":
                return new VideoPreAdController(context);
            case "video_new_ad_body":
            case "video_ad_body":
                return new VideoListAdController(context);
            case "video_anim_ad":
                return new VideoAnimAdController(context, false);
            case "video_small":
                return new VideoSmallController(context, false);
            case "video_small_ad":
                return new VideoSmallAdController(context, false);
            case "video_card":
                return new VideoCardController(context, false, false);
            case "video_detail_body":
                return new VideoDetailController(context, false, false);
            case "video_collection_detail_body":
                return new VideoCollectionDetailController(context, false, false);
            case "video_doc_h5":
                return new VideoDocDetailController(context, false, false);
            case "video_doc_h5_float":
                return new VideoDocDetailFloatController(context);
            case "video_ad_h5":
            case "video_web_ad_body":
                return new VideoWebDetailController(context, false, false);
            case "video_full_screen":
                return new VideoFullScreenController(context);
            case "video_ifeng_tv":
                return new VideoIfengTvDetailController(context, false, false);
            case "video_ifeng_tv_live":
                return new IfengTvLiveController(context, false, true);
            case "video_phoenix_tv_live_mini":
                return new PhoenixTvLiveMiniController(context, false, false);
            case "video_phoenix_tv_detail":
                return new PhoenixTvDetailController(context, false, false);
            case "video_phoenix_tv_detail_review":
                return new PhoenixTvDetailReviewController(context, false, false);
            case "video_immersion_play":
                return new VideoImmersionListController(context, false, true);
            case "video_immersion_top_play":
                return new VideoImmersionTopController(context, false, true);
            // All three big-image types, the not-play one included, get the play controller,
            // oriented by the video's portrait flag.
            case "video_big_img_play":
            case "video_big_img_play_cool_boot":
            case "video_big_img_not_play":
                return new VideoBigImgPlayController(context, false, videoInfo.isPortraitVideo());
            // Both preview types, the auto-play preview included, share the big-image preview
            // controller.
            case "bigimgpreview":
            case "video_preview_auto_play":
                return new VideoBigImgPreviewController(context, false, false);
            // Any other type, "" included, gets the list controller. For example,
            // "video_list_body", which VideoTypeUtil gives non-ad channel rows, ends here with its
            // portrait flag passed through.
            default:
                return new VideoListController(context, videoInfo.isPortraitVideo(), true);
        }
    }
}
