/*
 * Uploads a map of pending files to the upload server and reports each file's outcome through an
 * UploadCallback; each map key is a form-field name. upload first decides whether a preliminary
 * request is needed. When the first key is not the audio field, it posts the first item's fileId
 * with sid, a seconds timestamp and a double-MD5 key, then reads back a status string, rid and
 * callback URL and marks entries the server already holds. uploadAll then builds one UploadTask
 * per file not yet uploaded and runs them strictly one after another: each finished task removes
 * itself from a shared list and starts the next. UploadTask does the HTTP work off the main thread
 * through postMultipart and buildMultipartEntity, which choose the URL and MIME type from the file
 * extension via TYPE.
 */
package com.tortemex.news2.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.UploadMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.DialogFactory;
import unnamed.FileHelper;
import unnamed.HttpExecutor;
import unnamed.IoUtils;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.ParseUtil;
import unnamed.ResponseParser;
import unnamed.UploadItem;

/**
 * 上传图片
 *
 */
public class UploadManager {


    /**
     * Mutates the caller's UploadItems (uploaded flag, URLs, rid, callback URL) and never returns
     * a result. Every outcome reaches the caller only through callback, either synchronously or
     * later from AsyncTask completion on the main thread.
     */
    public static void upload(final Context context, final Map<String, UploadItem> uploadFiles, String sid, final UploadCallback<Map<String, UploadMessage>> callback) {

        Logger.info("upload", "execute");
        // Only the first key returned by the map's own iteration order is examined to decide
        // whether the preliminary request is sent.
        Iterator<String> unsuccessIt = uploadFiles.keySet().iterator();

        // 首个文件不是音频时, 先请求 rid 和 callback, 再上传全部文件
        Map<String, String> firstPair = new HashMap<>();
        // isFirst stays true when the map is empty or its first key is the audio field; the code
        // then goes straight to uploadAll with no rid or callback URL.
        boolean isFirst = true;
        if (unsuccessIt.hasNext()) {
            String mKey = unsuccessIt.next();
            if (!mKey.contains("audio[0][src]")) {
                isFirst = false;
                UploadItem firstObj = uploadFiles.get(mKey);
                firstPair.put("fileId", firstObj.getFileId());
                firstPair.put("sid", sid);
                // Drops the last three digits of the millisecond clock to get whole seconds, e.g.
                // 1234567890123 becomes "1234567890".
                long loc = System.currentTimeMillis();
                String date = "" + loc;
                date = date.substring(0, date.length() - 3);
                // MD5 of the bytes of sid joined to a fixed salt, then MD5 again of that result
                // string's bytes; getBytes uses the platform default charset.
                String enKey = Md5Util.md5(Md5Util.md5((sid + "UPLOAD_SALT_PLACEHOLDER").getBytes()).getBytes());
                firstPair.put("t", date);
                firstPair.put("enkey", enKey);
            }
        }
        Logger.debug("upload", "sid = " + sid);
        if (isFirst) {
            UploadManager.uploadAll(uploadFiles, sid, null, null, callback);
        } else {
            // executeMap is null here, so the task sends only firstPair with no file part, to the
            // URL resolveUploadUrl gives for an empty path.
            UploadTask<UploadMessage> task = new UploadTask<UploadMessage>(firstPair, null, ParseUtil.uploadMessageParser(), new UploadCallback<UploadMessage>() {

                // Lives on the anonymous callback, and retry passes this same callback to each new
                // task, so the count carries across attempts.
                public int failCount;

                // A new task is built because an AsyncTask instance can execute only once. The
                // same firstPair is reused, so the retry resends the original t and enkey values.
                public void retry() {
                    new UploadTask<UploadMessage>(firstPair, null, ParseUtil.uploadMessageGsonParser(), this).execute();
                }

                // Empty err plus both callback and rid goes to onStatus with rid and callback.
                // Empty err with either missing but a fileUrl present goes to onStatus with the
                // URLs. Every other case counts as a failure.
                public void onSuccess(UploadMessage result) {

                    if (TextUtils.isEmpty(result.getErr())) {
                        if (!TextUtils.isEmpty(result.getCallback()) && !TextUtils.isEmpty(result.getRid())) {
                            Logger.info("upload", "execute load rid callback Success" +
                                    "  rid = " + result.getRid() + "+ callback = " + result.getCallback());

                            onStatus(result.getStatus(), result.getRid(), result.getCallback(), null,null);
                        } else {

                            if (!TextUtils.isEmpty(result.getFileUrl())) {
                                onStatus(result.getStatus(), null, null, result.getFileUrl(),result.getVpicUrl());
                            } else {
                                onFail(result);
                            }

                        }

                    } else {
                        onFail(result);
                    }

                }

                // status is read as one character per module, where '1' means the server already
                // has that module. For each key, the digits after the first 13 characters are
                // parsed: "video[0][src]2" gives i = 2, and chars[3] is checked.
                public void onStatus(String status, String rid, String callbackUrl, String fileUrl,String vpicUrl) {
                    Logger.debug("upload", "status = " + status);
                    // status must be non-null and longer than i + 1 for every key's index, or the
                    // lookup below throws.
                    char[] chars = status.toCharArray();

                    // Both branches take substring(13), so every key is expected to have a
                    // 13-character prefix followed by an integer.
                    for (String key : uploadFiles.keySet()) {
                        if (key.contains("video[0][src]")) {
                            int i = Integer.parseInt(key.substring(13, key.length()));
                            Logger.debug("upload", "视频 i = " + i);
                            if (chars[i + 1] == '1') {
                                Logger.info("upload", "上传过 视频 模块 = " + (i + 1));
                                UploadItem currentItem = uploadFiles.get(key);
                                // Every matching key receives the same fileUrl and vpicUrl from
                                // this one response.
                                currentItem.setFileUrl(fileUrl);
                                currentItem.setVpicUrl(vpicUrl);
                                currentItem.setUploaded(true);
                                // Re-putting an existing key only replaces its value, which
                                // standard maps do not treat as a structural change, so the keySet
                                // loop continues.
                                uploadFiles.put(key, currentItem);
                            }
                        } else {
                            int i = Integer.parseInt(key.substring(13, key.length()));
                            Logger.debug("upload", "图片 i = " + i);
                            if (chars[i + 1] == '1') {
                                Logger.info("upload", "上传过 图片 模块 = " + (i + 1));
                                UploadItem currentItem = uploadFiles.get(key);
                                currentItem.setFileUrl(fileUrl);
                                currentItem.setUploaded(true);
                                uploadFiles.put(key, currentItem);
                            }
                        }
                    }

                    // Items marked above are reported without re-upload; rid and callbackUrl are
                    // null when the response carried only a fileUrl.
                    UploadManager.uploadAll(uploadFiles, sid, rid, callbackUrl, callback);
                }

                @Override
                public void onFail(UploadMessage result) {
                    // The first failure finds 0 and retries, and the eighth failure finds 7. After
                    // the first attempt plus seven automatic retries, the counter resets and the
                    // user is asked. Cancel does nothing, so the caller's callback is never
                    // invoked for this upload.
                    if (failCount == 7) {
                        failCount = 0;
                        DialogFactory.showConfirmDialog(context,
                                "评论发送失败,是否重新发送?",
                                "", "重试", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        retry();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });


                    } else {
                        ++failCount;
                        retry();
                    }

                    // Logged on both paths, after the retry or dialog has been started.
                    Logger.info("upload", "execute  load rid callback Fail");
                }

                // The preliminary task has a null executeMap; these map callbacks still fire after
                // onSuccess or onFail, and the empty bodies ignore them.
                @Override
                public void onMapFail(UploadMessage result, Map<String, UploadItem> mMap) {

                }

                @Override
                public void onMapSuccess(UploadMessage result, Map<String, UploadItem> mMap) {

                }
            });

            task.execute();
        }

    }

    /**
     * 逐个上传全部文件
     */
    public static void uploadAll(Map<String, UploadItem> filePaths, String sid, final String rid, final String callbackUrl, final UploadCallback<Map<String, UploadMessage>> callback) {


        // Items already marked uploaded are reported at once with a synthesized message and their
        // local file deleted. The rest are queued as tasks that run one at a time, in key
        // iteration order.
        Logger.info("upload", "executeTask + filePaths.size = " + filePaths.size());
        Iterator<String> unsuccessIt = filePaths.keySet().iterator();
        // Shared by every queued task's callback; its element 0 is always the task currently
        // running, because only the head is ever executed.
        final List<UploadTask<UploadMessage>> tasks = new ArrayList<>();


        while (unsuccessIt.hasNext()) {
            // Holds exactly one entry, so each task and its onMap callbacks deal with a single
            // key.
            final Map<String, UploadItem> executeMap = new HashMap<>();

            String currentKey = unsuccessIt.next();
            final UploadItem currentValue = filePaths.get(currentKey);
            Map<String, String> pairObj = new HashMap<>();
            // Timestamp and enkey are computed while queueing, so later tasks send the time they
            // were queued, not the time they are posted.
            long loc = System.currentTimeMillis();
            String date = "" + loc;
            date = date.substring(0, date.length() - 3);
            String enKey = Md5Util.md5(Md5Util.md5((sid + "UPLOAD_SALT_PLACEHOLDER").getBytes()).getBytes());
            pairObj.put("sid", sid);
            pairObj.put("t", date);
            pairObj.put("enkey", enKey);

            // Writes into the caller's item. With a null rid or callbackUrl, the item keeps any
            // value it already had, and the task constructor copies whatever is set.
            if (!TextUtils.isEmpty(rid)) {
                currentValue.setRid(rid);
            }
            Logger.debug("upload", "executeMap value rid = " + currentValue.getRid());
            if (!TextUtils.isEmpty(callbackUrl)) {
                currentValue.setCallbackUrl(callbackUrl);
            }

            Logger.info("upload", "retry count  = " + currentValue.getRetryCount());

            executeMap.put(currentKey, currentValue);
            // Runs synchronously before any queued task starts, so callback.onSuccess for
            // already-uploaded keys can fire ahead of any network upload.
            if (filePaths.get(currentKey).isUploaded()) {
                FileHelper.deleteFile(executeMap.get(currentKey).getFilePath());
                UploadMessage uploadMessage = new UploadMessage();
                // rid may be null here, e.g. when upload skipped the preliminary request.
                uploadMessage.setRid(rid);
                uploadMessage.setFileUrl(filePaths.get(currentKey).getFileUrl());
                uploadMessage.setVpicUrl(filePaths.get(currentKey).getVpicUrl());
                Map<String, UploadMessage> map = new HashMap<String, UploadMessage>();
                map.put(currentKey, uploadMessage);
                Logger.debug("upload", "已上传过  key = " + currentKey);
                callback.onSuccess(map);

            } else {

                tasks.add(new UploadTask<UploadMessage>(pairObj, executeMap, ParseUtil.uploadMessageGsonParser(), new UploadCallback<UploadMessage>() {
                    @Override
                    public void onSuccess(UploadMessage result) {
                        // UploadTask.onPostExecute calls onSuccess before onMapSuccess, so the
                        // next task is already started before this task's result is handed to the
                        // caller.
                        if (tasks.size() > 0) {
                            tasks.remove(0);
                        }
                        if (tasks.size() > 0) {
                            tasks.get(0).execute();
                        }
                    }

                    @Override
                    public void onFail(UploadMessage result) {
                        // A failed file is dropped from the queue with no retry, and the chain
                        // moves on to the next file.
                        if (tasks.size() > 0) {
                            tasks.remove(0);
                        }
                        if (tasks.size() > 0) {
                            tasks.get(0).execute();
                        }

                    }


                    // Success needs an empty err; the audio key additionally needs a non-empty
                    // url, otherwise it is routed to onMapFail.
                    public void onMapSuccess(UploadMessage result, Map<String, UploadItem> mMap) {

                        // currentkey  当前上传文件的 key
                        String currentKey = mMap.keySet().iterator().next();
                        if (TextUtils.isEmpty(result.getErr())) {
                            if (currentKey.contains("audio[0][src]")) {

                                if (TextUtils.isEmpty(result.getUrl())) {
                                    onMapFail(result, mMap);
                                } else {
                                    handleSuccess(currentKey, result, mMap);
                                }
                            } else {
                                handleSuccess(currentKey, result, mMap);
                            }


                        } else {
                            onMapFail(result, mMap);
                        }


                    }

                    // Deletes the local file, then overwrites the response's rid with the one
                    // stored on the item, so the caller sees the rid from the preliminary request.
                    public void handleSuccess(String currentKey, UploadMessage result, Map<String, UploadItem> mMap) {
                        Logger.error("upload", "executeTask  onSuccess url =  " +
                                result.getUrl() + " rid = " + result.getRid() + " callback = " +
                                result.getCallback() + "  currentkey = " + currentKey + "  status = " + result.getStatus());
                        FileHelper.deleteFile(mMap.get(currentKey).getFilePath());
                        Logger.debug("upload", "execute rid = " + mMap.get(currentKey).getRid() + " result rid = " + result.getRid());
                        result.setRid(mMap.get(currentKey).getRid());
                        Map<String, UploadMessage> map = new HashMap<String, UploadMessage>();
                        map.put(currentKey, result);
                        callback.onSuccess(map);
                    }


                    @Override
                    public void onMapFail(UploadMessage result, Map<String, UploadItem> executeMap) {
                        //执行失败.执行下一条 且 不在重新发送
                        Logger.error("upload", "executeTask  Fail " + executeMap.keySet().iterator().next());

                        // The caller receives an empty message map together with the one-entry
                        // executeMap, which identifies the failed key.
                        callback.onMapFail(new HashMap<String, UploadMessage>(), executeMap);
                    }


                }));

            }


        }
        // Starts the chain. When nothing was queued, because the map was empty or every item was
        // already uploaded, no request is made and only the synchronous onSuccess calls happen.
        if (tasks.size() > 0) {
            tasks.get(0).execute();
        }

    }

    /**
     * Maps a file extension to an upload URL and MIME type through valueOf, which is
     * case-sensitive. "jpg" and "JPG" are separate constants, "Jpg" matches none, and an unknown
     * extension throws IllegalArgumentException, which callers catch.
     */
    public enum TYPE {

        jpg {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/jpeg";
            }
        },
        jpeg {
            @Override
            public String getUploadUrl() {

                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/jpeg";
            }
        },
        JPG {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/jpeg";
            }
        },
        gif {
            @Override
            public String getUploadUrl() {

                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/gif";
            }
        },
        png {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/png";
            }
        },
        PNG {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "image/png";
            }
        },
        /**
         * amr overrides only the URL, so its MIME type falls back to the enum's default of
         * application/octet-stream.
         */
        amr {
            @Override
            public String getUploadUrl() {
                return "https://upload.news.example/upload/amr";
            }

        },
        mp3 {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                // The comma-joined pair is passed verbatim as the file part's content type.
                return "audio/mp3,application/octet-stream";
            }
        },
        mp4 {
            @Override
            public String getUploadUrl() {
                return Config.uploadImageUrl;
            }

            @Override
            public String getMeteType() {
                return "video/mp4,application/octet-stream";
            }
        };

        /**
         * Default for constants that do not override it; every constant shown does override it.
         */
        public String getUploadUrl() {
            return Config.uploadImageUrl;
        }

        public String getMeteType() {

            return "application/octet-stream";
        }

        TYPE() {
        }


    }

    /**
     * Builds the {@link HttpEntity}.
     *
     * @param params      the params
     * @param filePath    the file path
     * @param partName    the part name
     * @param blockIndex  the file id
     * @param rid
     * @param callbackUrl
     * @return the http entity
     * @throws Exception the exception
     */
    public static HttpEntity buildMultipartEntity(Map<String, String> params, String filePath, String partName, String blockIndex, String rid, String callbackUrl) throws Exception {
        // Parts are added in this order: params, rid, callback, fileId, blockIndex, file. A null
        // or empty optional value adds no part.
        MultipartEntity entity = new MultipartEntity();
        for (String key : params.keySet()) {
            String str = params.get(key);
            // Each params value is encoded with the platform default charset, while rid, callback,
            // fileId and blockIndex use StringBody's own default.
            entity.addPart(key, new StringBody(str, Charset.defaultCharset()));
        }

        if (!TextUtils.isEmpty(rid)) {
            entity.addPart("rid", new StringBody(rid));
        }
        if (!TextUtils.isEmpty(callbackUrl)) {
            entity.addPart("callback", new StringBody(callbackUrl));
        }
        if (!TextUtils.isEmpty(blockIndex)) {
            entity.addPart("fileId", new StringBody(blockIndex));
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            try{
                String name = file.getName();
                // blockIndex is the file name before its first "temp", e.g. "3temp.jpg" gives "3".
                // A name without "temp" makes indexOf return -1, substring throws, and the part is
                // silently omitted.
                String blockIndex1 = name.substring(0, name.indexOf("temp"));
                entity.addPart("blockIndex", new StringBody(blockIndex1));
                Logger.warn("upload", "blockIndex " + blockIndex1);
            }catch (Exception e){
            }

            // Takes the text after the last dot. With no dot, lastIndexOf gives -1, the whole path
            // becomes the extension, valueOf fails and octet-stream is used.
            String ex = filePath.substring(filePath.lastIndexOf(".") + 1);
            String mimeType = "application/octet-stream";
            try {
                mimeType = TYPE.valueOf(ex).getMeteType();
            } catch (IllegalArgumentException ignore) {
            }
            FileBody fileBody = new FileBody(file, mimeType);

            // partName comes from UploadTask.fileName, which the map-based constructor never sets,
            // so those uploads use the "file" part.
            if (!TextUtils.isEmpty(partName)) {
                entity.addPart(partName, fileBody);
            } else {
                entity.addPart("file", fileBody);
            }

        }


        return entity;
    }

    /**
     * An empty path returns the query endpoint, which serves the preliminary request with no file.
     * An extension outside TYPE falls back to the amr endpoint, and a known one uses TYPE's URL.
     */
    public static String getUploadUrlForPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "https://upload.news.example/upload/query";
        }
        String ex = filePath.substring(filePath.lastIndexOf(".") + 1);
        String url = "https://upload.news.example/upload/amr";
        try {
            url = TYPE.valueOf(ex).getUploadUrl();
        } catch (IllegalArgumentException ignore) {
        }
        return url;
    }

    /**
     * UploadTask.onPostExecute calls onSuccess then onMapSuccess with a non-null result, or onFail
     * then onMapFail with null, passing the task's executeMap, which may be null.
     */
    public interface UploadCallback<T> {


        public void onSuccess(T result);

        public void onFail(T result);


        public void onMapSuccess(T result, Map<String, UploadItem> executeMap);

        public void onMapFail(T result, Map<String, UploadItem> executeMap);

    }

    /**
     * resolve upload url.
     *
     * @param filePath the file path
     * @return the string
     */
    public static String resolveUploadUrl(String filePath) {
        // Delegates directly to getUploadUrlForPath.
        return UploadManager.getUploadUrlForPath(filePath);
    }

    /**
     * Post multipart.
     *
     * @param <T>         the generic type
     * @param params      the params
     * @param parser      the parser
     * @param uploadUrl   the upload url
     * @param filePath    the file path
     * @param partName    the part name
     * @param blockIndex  the file id
     * @param rid
     * @param callbackUrl
     * @return the t
     * @throws Exception the exception
     */
    public static <T> T postMultipart(Map<String, String> params, ResponseParser<T> parser, String uploadUrl, String filePath, String partName, String blockIndex, String rid, String callbackUrl) throws Exception {
        // Blocking network call; Android rejects network I/O on the main thread, so this is called
        // from UploadTask.doInBackground.
        HttpPost httpPost = new HttpPost(uploadUrl);
        httpPost.setEntity(UploadManager.buildMultipartEntity(params, filePath, partName, blockIndex, rid, callbackUrl));

        HttpResponse response = HttpExecutor.execute(httpPost);
        // The stream is closed in finally even if reading throws. The reader decodes with the
        // platform default charset, and the whole body is read before parsing.
        InputStream is = response.getEntity().getContent();
        String result;
        try {
            InputStreamReader isr = new InputStreamReader(IoUtils.toBufferedInputStream(is));
            result = IoUtils.readToString(isr);
        } finally {
            if (is != null) {

                is.close();
            }
        }

        // Parser exceptions propagate to the caller; UploadTask turns them into a null result and
        // the failure callbacks.
        return parser.parse(result);
    }

    /**
     * Post multipart default.
     *
     * @param params      the params
     * @param uploadUrl   the upload url
     * @param filePath    the file path
     * @param partName    the part name
     * @param blockIndex  the file id
     * @param rid
     * @param callbackUrl
     * @return the t
     * @throws Exception the exception
     */
    public static <T> T postMultipartDefault(Map<String, String> params, String uploadUrl, String filePath, String partName, String blockIndex, String rid, String callbackUrl) throws Exception {
        // Used by UploadTask when it has no parser; the parse result is returned as the caller's T
        // without a type check.
        return UploadManager.postMultipart(params, ParseUtil.stringEchoParser(), uploadUrl, filePath, partName, blockIndex, rid, callbackUrl);
    }

    /**
     * The Class UploadTask.
     *
     * @param <T> the result type
     */
    @NBSInstrumented
    public static class UploadTask<T> extends AsyncTask<String, Integer, T> {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        /** The pair. */
        public Map<String, String> pair;

        /** The parser. */
        public ResponseParser parser;

        /** The callback. */
        public UploadCallback callback;

        /** The file path. */
        public String filePath;

        /** The fileId. */
        public String fileId = null;

        /** The uploadUrl. */
        public String uploadUrl;

        /** The fileName. */
        public String fileName;

        /** The rid. */
        public String rid = null;
        /**
         * Sent as the "callback" part when non-empty.
         */
        public String callbackUrl = null;

        /**
         * Single-entry map whose item supplies filePath, fileId, rid and callbackUrl; null for the
         * preliminary request.
         */
        public Map<String, UploadItem> executeMap;

        /**
         * Instantiates a new upload task.
         *
         * @param pair       the pair
         * @param executeMap the items to upload
         * @param parser     the parser
         * @param callback   the callback
         */
        public <T> UploadTask(Map<String, String> pair, final Map<String, UploadItem> executeMap, ResponseParser<T> parser, final UploadCallback<T> callback) {
            // Values are copied from the first entry when the task is constructed, so later
            // changes to that UploadItem do not reach this task.
            this.pair = pair;
            this.parser = parser;
            this.callback = callback;
            this.executeMap = executeMap;
            if (executeMap != null) {
                Iterator<String> it = executeMap.keySet().iterator();
                if (it.hasNext()) {
                    String currentKey = it.next();
                    filePath = executeMap.get(currentKey).getFilePath();
                    fileId = executeMap.get(currentKey).getFileId();
                    rid = executeMap.get(currentKey).getRid();
                    callbackUrl = executeMap.get(currentKey).getCallbackUrl();
                }
            }

        }


        /**
         * For direct uploads: fileName becomes the multipart part name and uploadUrl skips
         * extension lookup, while fileId, rid, callbackUrl and executeMap stay null.
         */
        public <T> UploadTask(Map<String, String> pair, ResponseParser<T> parser, final UploadCallback<T> callback, String filePath, String uploadUrl, String fileName) {
            this.pair = pair;
            this.parser = parser;
            this.callback = callback;
            this.filePath = filePath;
            this.uploadUrl = uploadUrl;
            this.fileName = fileName;
        }

        /**
         * Gets the file path.
         *
         * @return the file path
         */
        public String getFilePath() {
            return filePath;
        }

        /**
         * Sets the file path.
         *
         * @param filePath the new file path
         */
        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public T doInBackground(String... params) {
            NBSRunnableInstrumentation.preRunMethod(this);

            // The URL is resolved lazily on the background thread when none was given, so a task
            // from the map constructor always goes through getUploadUrlForPath.
            if (TextUtils.isEmpty(uploadUrl)) {
                uploadUrl = UploadManager.resolveUploadUrl(filePath);
            }

            T result;
            try {
                if (parser == null) {
                    result = UploadManager.postMultipartDefault(pair, uploadUrl, filePath, fileName, fileId, rid, callbackUrl);
                } else {
                    result = (T) UploadManager.postMultipart(pair, parser, uploadUrl, filePath, fileName, fileId, rid, callbackUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("upload", "uploadUrl = " + uploadUrl +
                        " filePath = " + filePath + "  rid = " + rid + " exception = " + e.getLocalizedMessage());
                NBSRunnableInstrumentation.sufRunMethod(this);
                return null;
            }

            NBSRunnableInstrumentation.sufRunMethod(this);
            return result;
        }

        @Override
        public void onPostExecute(T result) {
            // A null result means failure, so a parser that returns null also triggers onFail and
            // onMapFail.
            if (callback != null) {
                if (result != null) {
                    callback.onSuccess(result);
                    callback.onMapSuccess(result, executeMap);
                } else {
                    callback.onFail(result);
                    callback.onMapFail(result, executeMap);
                }
            }
        }
    }
}
