/*
 * Splits a file into temporary slice files on a background thread and reports them, with a
 * content-derived id, to a callback for upload. upload takes a map from upload type to file path,
 * and SplitFileTask uses just one entry of it. getSplitFile hashes the file's leading content plus
 * its length with SHA-1 and picks a slice count from the size. It then copies each byte range into
 * its own file beside the original. onPostExecute hands the resulting UploadItem map, the type and
 * the id to the callback. Audio entries skip slicing.
 */
package unnamed;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SplitFileUploader {

    public static void upload(Map<String, String> filePathMap, UploadCallback callback) {
        // A null or empty map is logged and the callback is never called.
        if (filePathMap == null || filePathMap.isEmpty()) {
            Logger.error(SplitFileUploader.class.getSimpleName(),
                    "error file path.");
            return;
        }
        // 异步分片
        new SplitFileTask(filePathMap, callback).execute();
    }

    @NBSInstrumented
    public static class SplitFileTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Used by the NBS instrumentation calls that bracket the background work.
         */
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        public String fileType;

        public String fileId;

        public Map<String, String> filePathMap;

        public String filePath;

        public Map<String, UploadItem> uploadFiles;

        public UploadCallback callBack;

        public SplitFileTask(Map<String, String> filePathMap, UploadCallback callBack) {
            this.callBack = callBack;
            this.filePathMap = filePathMap;
            // Takes whichever key the map's iteration yields first; every other entry is ignored.
            for (String fileType : filePathMap.keySet()) {
                this.filePath = filePathMap.get(fileType);
                this.fileType = fileType;
                break;
            }
        }

        @Override
        public Boolean doInBackground(String... strings) {
            NBSRunnableInstrumentation.preRunMethod(this);
            // The map is kept in a field for onPostExecute; the Boolean result passed on is always
            // null.
            uploadFiles = this.getSplitFile();
            NBSRunnableInstrumentation.sufRunMethod(this);
            return null;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // uploadFiles is null when splitting failed; fileId is null for the audio path or a
            // failure before hashing.
            this.callBack.onUploaded(uploadFiles, fileType, fileId);
            super.onPostExecute(aBoolean);
        }

        private Map<String, UploadItem> getSplitFile() {
            Map<String, UploadItem> uploadFiles = new HashMap<>();

            RandomAccessFile raf = null;
            File file = null;
            FileInputStream fileInputStream = null;
            try {
                // Audio is passed through as one item keyed by the type, holding the original path
                // and no file id.
                if ("audio[0][src]".equals(fileType)) {
                    // 语音单独跳过切片逻辑
                    UploadItem uploadItem = new UploadItem();
                    uploadItem.setFilePath(filePathMap.get(fileType));
                    uploadFiles.put(fileType, uploadItem);
                    return uploadFiles;
                }

                file = new File(filePath);
                fileInputStream = new FileInputStream(file);
                byte[] bytes = new byte[4096];

                int number = 0;
                byte[] one = null;

                long fileLength = file.length();
                byte[] fileK = FileHelper.longToBytes(fileLength);

                // Files up to 524,288 bytes always get 3 slices, and the whole file feeds the
                // fingerprint as the text form of each 4096-byte buffer read.
                if (fileLength <= 512 * 1024) {
                    // 分3片
                    number = 3;

                    // 读取all
                    StringBuilder builder = new StringBuilder();
                    while (-1 != fileInputStream.read(bytes)) {
                        builder.append(Arrays.toString(bytes));
                    }
                    one = builder.toString().getBytes();
                } else {
                    // Larger files fingerprint only their first 512 KiB. Example: an 8 MiB file is
                    // at least 5 MiB but under 15 MiB, so it gets 10 slices.
                    one = new byte[512 * 1024];
                    // 读取前512K
                    fileInputStream.read(one);

                    // 按照文件大小分片
                    if (fileLength < (5 * 1024 * 1024)) {
                        number = 5;
                    } else if (fileLength < 15 * 1024 * 1024) {
                        number = 10;
                    } else {
                        number = 15;
                    }
                }
                fileInputStream.close();

                // The hash input is the leading bytes followed by the length bytes from
                // FileHelper.longToBytes.
                int onetwoLength = one.length + fileK.length;
                byte[] oneTwo = new byte[onetwoLength];
                System.arraycopy(one, 0, oneTwo, 0, one.length - 1);
                System.arraycopy(fileK, 0, oneTwo, one.length, fileK.length - 1);
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(oneTwo, 0, onetwoLength);
                byte[] sha1 = md.digest();
                // The id is the hex digest plus "_" and the slice count, for example "…_5", and
                // every slice shares it.
                fileId = FileHelper.bytesToHex(sha1) + "_" + number;

                 /* 文件分片 */
                // 每一片的大小
                long piceLength = fileLength / number;
                raf = new RandomAccessFile(filePath, "r");
                // One timestamp ties together all slice names of a single run.
                long clearTime = System.currentTimeMillis();
                int key = 0;
                int read = 0;
                byte[] buf = new byte[1024];
                for (int i = 0; i < number; i++) {
                    // 每一片的读取位置
                    long readKey = i * piceLength;
                    raf.seek(readKey);
                    // 切片文件路径 临时路径
                    String tempFilePath = filePath.substring(0, filePath.lastIndexOf(file.getName()))
                            + (i + 1) + "temp" + clearTime + file.getName();
                    File sliceFile = new File(tempFilePath);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(sliceFile)) {
                        // 每一片已经读取的大小
                        int pici = 0;
                        while (-1 != (read = raf.read(buf))) {
                            pici += read;
                            // The last slice copies everything up to end of file, which absorbs
                            // the remainder.
                            if (number - 1 == i) {
                                // 到最后一片，全部写出
                                fileOutputStream.write(buf, 0, read);
                                continue;
                            }

                            if (pici < piceLength) {
                                // 还未读满足够大小的数据
                                fileOutputStream.write(buf, 0, read);
                            } else {
                                // Trims the final buffer to the slice boundary. With a slice size
                                // of 120,000, the 118th 1024-byte read makes pici 120,832, so
                                // finalRead = 1024 - 120,832 + 120,000 = 192, and the total
                                // written is 120,000.
                                int finalRead = (int) (read - pici + piceLength);
                                // 写出本片剩余部分
                                fileOutputStream.write(buf, 0, finalRead);
                                break;
                            }
                        }
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rethrown so the outer catch turns any slice failure into a null map.
                        throw e;
                    }
                    UploadItem uploadItem = new UploadItem();
                    uploadItem.setFileId(fileId);
                    uploadItem.setFilePath(tempFilePath);
                    uploadItem.setStatus(0);
                    // Keys run fileType0, fileType1, … in slice order, and each item starts with
                    // status 0.
                    uploadFiles.put(fileType + key, uploadItem);
                    key++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a missing file or hashing error, reports a null map.
                uploadFiles = null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uploadFiles;
        }
    }

    public interface UploadCallback {

        void onUploaded(Map<String, UploadItem> uploadFiles, String uploadType, String id);
    }
}
