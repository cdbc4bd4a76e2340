/*
 * Uploads one local file to a remote store, in blocks when the block count exceeds one, then polls
 * the server for the stored file's URL. The constructor reads the file, block count and MIME type;
 * run() fetches an rid, callback and store path, builds the block list and posts each block with
 * blocking OkHttp calls on the calling thread. Each response's status string either marks the
 * whole file done, which starts the polling, or flags finished blocks so the rest can be retried.
 * onSuccess and onFail both clear the listener after calling it, so it hears at most one outcome.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tortemex.news2.Config;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.bean.FileBlockUploadBean;
import com.tortemex.news2.bean.TransmissionFileBean;
import com.tortemex.news2.util.UploadManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 文件分块上传
 **/

public class BlockUploadTask implements Runnable {

    //文件上传使用的fileId，由文件id和分块数量组成
    public String mFileId;
    public File mFile;
    public String mRid;
    public String mCallBack;
    public String mStorePath;
    public String encodeFileName;
    public String mimeType;
    /**
     * Set in initFileInfo from the file and a 2 MB size argument; 1 means the original file is
     * sent whole, more means splitFile writes that many cache files.
     */
    public int blockCount = 1;//default block count
    /**
     * Filled once by handleFileThenUpload; list index i always holds block i+1, which uploadFile
     * relies on when mapping status characters to blocks.
     */
    public List<FileBlockUploadBean> blockUploadBeanList = new ArrayList<>();
    public TransmissionHelper.UploadStatusListener uploadFileStatusListener;
    public TransmissionFileBean transmissionFileBean;
    /**
     * Set when a response reports the whole file stored; every later uploadFile call then returns
     * at once.
     */
    public boolean isFileUploadSuccess = false;
    /**
     * Posts sent so far, retries included; when uploadResponseNum reaches it, every pending
     * response is in and the retry check runs.
     */
    public int uploadRequestNum = 0;
    public int uploadResponseNum = 0;
    /**
     * Info polls done so far; getFileInfoFromUGC treats the value 4, the fifth poll, as the last
     * one.
     */
    public int getFileInfoNum = 0;
    /**
     * Set only by onSuccess; it ends the polling loop in getFileInfo.
     */
    public boolean isGetFileInfo = false;
    public OkHttpClient mOkhttpClient;

    /**
     * The bean must be stored before initFileInfo runs, because that method reads its file.
     */
    public BlockUploadTask(TransmissionFileBean transmissionFileBean, TransmissionHelper.UploadStatusListener uploadFileStatusListener) {
        this.transmissionFileBean = transmissionFileBean;
        this.uploadFileStatusListener = uploadFileStatusListener;
        mOkhttpClient = HttpClient.getInstance().getOkHttpClient();
        initFileInfo();
    }

    /**
     * 获取文件基本信息，先轮询视频基本信息，失败后读本地文件。
     *
     * @throws Exception
     */
    private void getFileInfo() throws Exception {
        // Waits half a second, then polls up to five times one second apart, stopping early once
        // onSuccess sets isGetFileInfo.
        SystemClock.sleep(500);
        while (getFileInfoNum < 5 && !isGetFileInfo){
            getFileInfoFromUGC();
            SystemClock.sleep(1000);
            getFileInfoNum += 1;
        }
        // If a poll already reported failure, the listener is null and this second onFail reaches
        // no one.
        if (!isGetFileInfo) {
            onFail(3000, "getFileInfoFromUGC fail");
        }
    }

    /**
     * 从UGC平台获取文件宽高等，支持视频和图片
     *
     * @throws Exception
     */
    private void getFileInfoFromUGC() throws Exception {
        Logger.log("jdoe getFileInfoFromUGC", mFile.getName() + "第" + getFileInfoNum + "次");
        String url = String.format(Config.FILE_INFO_URL, UserManager.getInstance(IfengNewsApp.requireInstance())
                .getStringValue("token"), FileUploadUtil.getFileType(mFile.getName()), mRid);
        Request request = new Request.Builder().url(url).build();
        // Blocking call; a network error or a body that is not JSON throws up the chain to run(),
        // which reports code 1000.
        String result = mOkhttpClient.newCall(request).execute().body().string();
        JSONObject object = new JSONObject(result);
        if (object.has("code") && 0 == object.getInt("code")) {
            // Only a data object holding finalurl is used; otherwise this poll does nothing and
            // the loop tries again.
            if (object.has("data") && object.getJSONObject("data").has("finalurl")) {
                String finalPath = object.getJSONObject("data").getString("finalpath");
                String finalUrl = object.getJSONObject("data").getString("finalurl");
                String dpUrl = object.getJSONObject("data").getString("dpurl");
                if (!FileUploadUtil.isBlank(finalPath)
                        && !FileUploadUtil.isBlank(finalUrl)) {
                    // Type "3" also needs a non-zero width and height before success; every other
                    // type succeeds as soon as finalpath and finalurl are non-blank.
                    if (FileUploadUtil.getFileType(mFile.getName()).equals("3")) {
                        String heightStr = object.getJSONObject("data").getString("height");
                        String widthStr = object.getJSONObject("data").getString("width");
                        if (!FileUploadUtil.isBlank(heightStr) && !FileUploadUtil.isBlank(widthStr)) {
                            try {
                                int height = Integer.parseInt(heightStr);
                                int width = Integer.parseInt(widthStr);
                                // Zero sizes are treated as not ready, so nothing is reported and
                                // the next poll tries again.
                                if (height != 0 && width != 0) {
                                    transmissionFileBean.setWidth(width);
                                    transmissionFileBean.setHeight(height);
                                    transmissionFileBean.setDpurl(dpUrl);
                                    onSuccess(finalUrl);
                                }
                            } catch (Exception e) {
                                // A size that does not parse as an integer reports failure code
                                // 3000.
                                e.printStackTrace();
                                onFail(3000, "getFileInfoFromUGC fail");
                            }
                        } else {
                            // 尝试本地获取宽高
                            if (getFileInfoNum == 4) {
                                // Only the fifth poll falls back to the local file;
                                // inJustDecodeBounds fills outWidth and outHeight without
                                // allocating the bitmap.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
                                int imageWidth = options.outWidth;
                                int imageHeight = options.outHeight;
                                if (imageHeight != 0 && imageWidth != 0) {
                                    transmissionFileBean.setWidth(imageWidth);
                                    transmissionFileBean.setHeight(imageHeight);
                                    transmissionFileBean.setDpurl(dpUrl);
                                    onSuccess(finalUrl);
                                } else {
                                    onFail(3000, "getFileInfoFromLocal fail");
                                }
                            }
                        }
                    } else {
                        onSuccess(finalUrl);
                    }
                }
            }
        } else if (getFileInfoNum == 4) {
            // A non-zero code on the fifth poll fails with 3000; earlier ones just let the loop
            // retry.
            onFail(3000, "getFileInfoFromUGC fail");
        }
    }

    /**
     * 获取Rid ,先获取callback等信息,再调用handleFileThenUpload()
     *
     * @throws Exception
     */
    private void getRid(TransmissionFileBean transmissionFileBean) throws Exception {
        String key;
        File file = transmissionFileBean.getFile();
        String name = file.getName();
        // The encoded name, after the trimming below, is reused by uploadFile as the file name of
        // every block part; a 20-character encoding keeps its characters 5 to 19.
        encodeFileName = URLEncoder.encode(file.getName(), "utf-8");
        int len = encodeFileName.length();
        //get the last 15 chars of file name
        if (len > 15) {
            encodeFileName = encodeFileName.substring(len - 15, len);
        }
        key = encodeFileName;
        String type = FileUploadUtil.getFileType(name);
        String url = String.format(Config.RID_URL, UserManager.getInstance(
                IfengNewsApp.requireInstance()).getStringValue("token"), type, key);
        Request request = new Request.Builder().url(url).build();
        // Blocking request; any I/O or JSON error propagates to run().
        String result = mOkhttpClient.newCall(request).execute().body().string();
        JSONObject object = new JSONObject(result);
        // Without code 0 and an rid in data, the method returns here and no upload starts.
        if (object.has("code") && 0 == object.getInt("code")) {
            if (object.has("data") && object.getJSONObject("data").has("rid")) {
                mRid = object.getJSONObject("data").getString("rid");
                mCallBack = object.getJSONObject("data").getString("callback");
                mStorePath = object.getJSONObject("data").getString("dir");
                // Upload starts only after rid, callback and dir are stored, since every block
                // post sends all three.
                handleFileThenUpload();
            }
        }
    }

    /**
     * 根据文件大小对文件进行分块，然后上传
     *
     * @throws Exception
     */
    private void handleFileThenUpload() throws Exception {
        if (blockCount == 1) {
            // A single block points at the original file, so no cache copy is written and the
            // block id is the whole file's id.
            String blockId = FileUploadUtil.computeFileId(mFile);
            // mFileId joins the whole-file id with the block count, e.g. id abc with 1 block gives
            // abc_1.
            mFileId = blockId + "_" + blockCount;
            FileBlockUploadBean item = new FileBlockUploadBean();
            item.setBlockId(blockId);
            item.setFilePath(mFile.getAbsolutePath());
            item.setBlockIndex(1);
            item.setBlockCount(1);
            blockUploadBeanList.add(item);
        } else {
            mFileId = FileUploadUtil.computeFileId(mFile) + "_" + blockCount;
            splitFile(mFile);
        }
        if (!blockUploadBeanList.isEmpty()) {
            // The request count is set to the full list size before any post, so the retry check
            // in uploadFile fires only after the last first-round response.
            uploadRequestNum = blockUploadBeanList.size();
            for (int i = 0; i < blockUploadBeanList.size(); i++) {
                uploadFile(blockUploadBeanList.get(i));
            }
        }
    }

    /**
     * 调用上传前初始化必要的文件信息
     */
    private void initFileInfo() {
        mFile = transmissionFileBean.getFile();
        blockCount = FileUploadUtil.calculateBlockCount(mFile, 2 * 1024 * 1024L);
        String name = mFile.getName();
        // The suffix is the text after the last dot, or the whole name when there is none, e.g.
        // clip.mp4 gives mp4; a suffix with no matching TYPE name falls back to
        // application/octet-stream.
        String suffix = name.substring(name.lastIndexOf(".") + 1);
        try {
            mimeType = UploadManager.TYPE.valueOf(suffix).getMeteType();
        } catch (IllegalArgumentException e) {
            mimeType = "application/octet-stream";
        }
    }

    /**
     * Reports the failure and drops the listener, so only the first outcome of either kind is
     * delivered.
     */
    private void onFail(int errorCode, String msg) {
        if (null != uploadFileStatusListener) {
            uploadFileStatusListener.onUploadFail(errorCode, msg);
            uploadFileStatusListener = null;
        }
    }

    /**
     * Marks the info as fetched, which ends getFileInfo's loop, and stores the URL on the bean
     * before notifying.
     */
    private void onSuccess(String url) {
        isGetFileInfo = true;
        transmissionFileBean.setUrl(url);
        transmissionFileBean.setFinished(true);
        if (null != uploadFileStatusListener) {
            uploadFileStatusListener.onUploadSuccess();
            uploadFileStatusListener = null;
        }
    }

    /**
     * Split File By Using RandomAccessFile
     *
     * @param file
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    private void splitFile(File file) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile randomFile = new RandomAccessFile(file, "r");
        try {

        //get the default partition length
        //分块的大小根据分块数量动态变化
        long defaultBlockSize = file.length() / blockCount;
        // All blocks of one split share this timestamp in their cache file names.
        long currentTime = System.currentTimeMillis();
        byte[] tempBuff = new byte[1024];
        int byteread = 0;

        for (int i = 0; i < blockCount; i++) {
            int currentBlockSize = 0;
            // Each block seeks to its own start, so bytes read past the cut in the previous pass
            // are read again here.
            randomFile.seek(i * defaultBlockSize);
            File fileDir = FileUploadUtil.getBlockCacheDir(
                    IfengNewsApp.requireInstance().getApplicationContext());
            if (null == fileDir) {
                // Without a cache directory, code 1000 is reported and the split returns early.
                onFail(1000, "can not create cache dir.");
                return;
            }
            String filePath = fileDir.getAbsolutePath() + "/block" + (i + 1) + "_"
                    + currentTime + "_" + file.getName();
            File partFile = new File(filePath);
            FileOutputStream fileOutputStream = new FileOutputStream(partFile);
            BufferedOutputStream out = new BufferedOutputStream(fileOutputStream);

            try {
                while (-1 != (byteread = randomFile.read(tempBuff))) {
                    currentBlockSize += byteread;

                    //save the last chunk data
                    if ((blockCount - 1) == i) {
                        out.write(tempBuff, 0, byteread);
                    } else {
                        // Non-last blocks stop at exactly defaultBlockSize bytes: with a size of
                        // 1000 the first 1024-byte read overshoots by 24, so only 1000 bytes are
                        // written before the break.
                        if (currentBlockSize < defaultBlockSize) {
                            out.write(tempBuff, 0, byteread);
                        } else {
                            long diff = currentBlockSize - defaultBlockSize;
                            out.write(tempBuff, 0, (int) (byteread - diff));
                            break;
                        }
                    }
                }

                out.close();
            } catch (Exception e) {
                // Reports 1000 with the exception message, then rethrows; run()'s own onFail is
                // then silent because the listener is already cleared.
                onFail(1000, e.getMessage());
                throw e;
            } finally {
                fileOutputStream.close();
            }

            FileBlockUploadBean item = new FileBlockUploadBean();
            // Each block gets its own id, computed from its cache file rather than from the
            // original.
            String blockId = FileUploadUtil.computeFileId(partFile);
            item.setBlockId(blockId);
            item.setFilePath(filePath);
            item.setBlockIndex(i + 1);
            item.setBlockCount(blockCount);
            blockUploadBeanList.add(item);
        }
        } finally {
            // The source file is closed whether the split ends normally, early or by exception.
            randomFile.close();
        }
    }

    private void uploadFile(FileBlockUploadBean item) throws Exception {
        // Once the server has reported the whole file stored, remaining and retried blocks are not
        // sent.
        if (isFileUploadSuccess) return;
        File file = new File(item.getFilePath());
        // A missing block file is skipped without being counted as a response.
        if (!file.exists()) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse(mimeType), file);
        // Every block sends the shared fileId, rid, callback and store path along with its own
        // index and id; the file part is named with the trimmed encoded name from getRid.
        RequestBody mRequestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("fileId", mFileId)
                .addFormDataPart("appId", "YOUR_APP_ID")
                .addFormDataPart("blockIndex", item.getBlockIndex() + "")
                .addFormDataPart("bizId", mRid)
                .addFormDataPart("blockId", item.getBlockId())
                .addFormDataPart("blockCount", blockCount + "")
                .addFormDataPart("blockContent", encodeFileName, body)
                .addFormDataPart("successCb", mCallBack)
                .addFormDataPart("storePath", mStorePath)
                .build();
        Request request = new Request.Builder().url(Config.UPLOAD_URL).post(mRequestBody).build();
        String result = mOkhttpClient.newCall(request).execute().body().string();
        // Counted before parsing, so a body that fails to parse as JSON still counts as a response
        // before the parse throws.
        uploadResponseNum += 1;
        JSONObject object = new JSONObject(result);
        if (object.has("success") && object.getBoolean("success")) {
            if (object.has("status") && !TextUtils.isEmpty(object.getString("status"))) {
                String status = object.getString("status");
                // The status holds one flag per block after a leading whole-file flag, so 3 blocks
                // give 4 characters; a status of any other length is ignored.
                if (status.toCharArray().length == blockCount + 1) {
                    // A leading '1' means the server has the whole file, so polling for its info
                    // starts.
                    if (status.toCharArray()[0] == '1') {
                        isFileUploadSuccess = true;
                        getFileInfo();
                    } else {
                        //每个文件块都需识别上传状态
                        for (int i = 1; i < status.toCharArray().length; i++) {
                            char statusCode = status.toCharArray()[i];
                            if (statusCode == '1') {
                                // Character i maps to list index i-1, e.g. status "0101" marks
                                // blocks 1 and 3 finished and leaves block 2 for retry.
                                blockUploadBeanList.get(i - 1).setUploadFinished(true);
                            }
                        }
                        //此处先进行判断全部块的状态，有失败块再做重试。
                        if (uploadResponseNum == uploadRequestNum) {
                            for (int i = 0; i < blockUploadBeanList.size(); i++) {
                                FileBlockUploadBean unfinishedBlock = blockUploadBeanList.get(i);
                                if (!unfinishedBlock.isUploadFinished()) {
                                    // Each unfinished block gets up to three retries; the request
                                    // count grows first, so the retry's own response can complete
                                    // the round again.
                                    if (unfinishedBlock.getRetryNum() < 3) {
                                        unfinishedBlock.setRetryNum(unfinishedBlock.getRetryNum() + 1);
                                        uploadRequestNum += 1;
                                        uploadFile(unfinishedBlock);
                                    } else {
                                        // A block still unfinished after three retries reports
                                        // 2000.
                                        onFail(2000, "transmission fail:retry num has reached the limit");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A missing or false success field fails with 3000 and the raw body.
            onFail(3000, "transmission fail " + result);
        }
    }

    @Override
    public void run() {
        try {
            //获取文件rid等信息
            getRid(transmissionFileBean);
        } catch (Exception e) {
            // Any exception from the chain, whether network, JSON or file I/O, reports 1000 unless
            // the listener was already cleared.
            onFail(1000, e.getMessage());
        }
    }
}
