/*
 * Runs a two-stage beautify pipeline on a bitmap, each stage on a background thread. process
 * starts an online auto-colour analysis, and its result, or the original bitmap on failure, is
 * handed to handleSkinFilterProcess. That call clears the face state, starts face-landmark
 * detection on one thread, builds a skin-whitening filter, and runs a second thread. The second
 * thread waits on faceLock until the face listener sets faceAnalysed, then sets the face points on
 * the filter, processes the bitmap and passes the result to skinFilterDelegate. The delegates, the
 * bitmap, the face points and the filter live in fields of one shared instance, so a new call
 * overwrites the state of one still running.
 */
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.network.analysis.ImageAutoColorAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMark5FaceArgument;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceAnalysis;
import org.lasque.tusdk.core.network.analysis.ImageMarkFaceResult;
import org.lasque.tusdk.core.network.analysis.ImageOnlineAnalysis;
import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.tusdk.filters.skins.TuSDKSkinWhiteningFilter;
import org.lasque.tusdk.core.utils.StringHelper;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class SkinFilterManager {
    /**
     * 滤镜处理完成后委托
     */
    public interface SkinFilterManagerDelegate{
        /**
         * 滤镜处理结果
         * @param result 滤镜处理结果
         */
        void onGetSkinFilterResult(Bitmap result);
    }

    /**
     * 自动美白完成后委托
     */
    public interface AutoAdjustResultDelegate
    {
        /**
         * 自动美白结果
         *
         * @param result 自动美白结果
         */
        void onGetAutoAdjustResult(Bitmap result);
    }

    /** 最小的美白磨皮磨皮特征点数 */
    private static final int SK_MIIN_REQUIRE_POINT = 5;
    /** 人脸信息分析对象 */
    private ImageMarkFaceAnalysis faceAnalysis;
    /** 自动调色分析 */
    private ImageAutoColorAnalysis autoColorAnalysis;
    /** 自动美白基础信息对象 */
    private static SkinFilterManager instance;

    /** 滤镜处理完成后委托 */
    private AutoAdjustResultDelegate autoAdjustDelegate;
    /**
     * Read by the filter thread when it finishes, so it holds whichever delegate process set most
     * recently.
     */
    private SkinFilterManagerDelegate skinFilterDelegate;

    /** 需要处理的图片 */
    private Bitmap originalBitmap;

    /**
     * Holds five landmark points only when exactly one face was found, and is null otherwise.
     */
    private PointF[] facePositions;
    /**
     * Guards facePositions and faceAnalysed, and serves as the monitor the filter thread waits on.
     */
    private Object faceLock = new Object();
    /** Set under faceLock once the face analysis has answered, so a notify before the wait is kept. */
    private boolean faceAnalysed;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static SkinFilterManager init() {
        if (instance == null) {
            instance = new SkinFilterManager();
        }
        return instance;
    }

    /**
     * Returns null until init has been called.
     */
    public static SkinFilterManager shared(){
        return instance;
    }

    // region properties
    /**
     * 默认大眼效果
     */
    float eyeSize = 1.045f;
    /**
     * 默认瘦脸效果
     */
    float chinSize = 0.048f;

    /**
     * 默认磨皮效果
     */
    float smoothing = 0.3f;

    /**
     * 默认美白效果
     */
    float whitening = 0.30f;
    /**
     * 默认肤色效果
     */
    float skinColor = 5000;
    /** 滤镜处理对象 */
    TuSDKSkinWhiteningFilter whiteningFilter;

    /**
     * 设置默认大眼效果Range(1.0f, 1.2f)
     * @param sizeRatio
     */
    public void setEyeSize(float sizeRatio){
        // An out-of-range value is ignored without notice, so setEyeSize(1.3f) leaves eyeSize at
        // 1.045f. The setters below follow the same rule.
        if (sizeRatio<1.0f||sizeRatio>1.2f){
            return;
        }
        eyeSize = sizeRatio;
    }

    /**
     * 设置默认瘦脸效果Range(0.0f, 0.1f)
     * @param sizeRatio 0-----0.1f
     */
    public void setChinSize(float sizeRatio){
        if (sizeRatio<0.0f||sizeRatio>0.1f){
            return;
        }
        chinSize = sizeRatio;
    }

    /**
     * 设置默认磨皮效果Range(0.0f, 1.0f)
     * @param smoothing 0-------1.0f
     */
    public void setSmoothing(float smoothing) {
        if (smoothing<0.0f||smoothing>1.0f){
            return;
        }
        this.smoothing = smoothing;
    }

    /**
     * 设置默认美白效果Range(0.0f, 1.0f)
     * @param whitening 0-------1.0f
     */
    public void setWhitening(float whitening) {
        if (whitening<0.0f||whitening>1.0f){
            return;
        }
        this.whitening = whitening;
    }

    /**
     * 默认肤色效果(^Range(4000, 6000))
     * @param skinColor 4000---------6000
     */
    public void setSkinColor(float skinColor) {
        if (skinColor<4000||skinColor>6000){
            return;
        }
        this.skinColor = skinColor;
    }
    // endregion

    /**
     * 图片滤镜处理
     * @param bitmap
     * @param delegate
     */
    public void process(Bitmap bitmap,SkinFilterManagerDelegate delegate) {
        // Both fields are replaced on every call, so a second process call before the first
        // finishes redirects the first's result to the new delegate.
        skinFilterDelegate = delegate;
        originalBitmap = bitmap;
        // The delegate is set before the analysis starts, so a quick result finds it.
        autoAdjustDelegate = new AutoAdjustResultDelegate() {
            @Override
            public void onGetAutoAdjustResult(Bitmap result) {
                //自动美白后，进行磨皮美白
                handleSkinFilterProcess(result, ImageOrientation.Up);
            }
        };
        handleAutoAdjust(bitmap);
    }

    /**
     * 滤镜处理
     *
     * @param bitmap
     * @param orientation
     *            图片方向
     */
    public void handleSkinFilterProcess(Bitmap bitmap,
                                        ImageOrientation orientation) {
        // Passes 0 as the face aspect ratio.
        handleSkinFilterProcess(bitmap, orientation, 0);
    }

    /**
     * 美颜滤镜处理
     *
     * @param bitmap
     * @param orientation
     *            图片方向
     * @param faceAspectRatio
     *            人脸识别参数 默认为 0
     */
    public void handleSkinFilterProcess(Bitmap bitmap,
                                        ImageOrientation orientation, float faceAspectRatio) {
        // Passes null parameters, which reach setFilterParameter unchanged.
        handleSkinFilterProcess(bitmap, null, orientation, faceAspectRatio);
    }

    /**
     * 滤镜处理
     *
     * @param bitmap
     * @param parameters
     * @param orientation
     *            图片方向
     * @param faceAspectRatio
     *            人脸识别参数 默认为 0
     */
    public void handleSkinFilterProcess(final Bitmap bitmap,
                                        SelesParameters parameters, final ImageOrientation orientation,
                                        final float faceAspectRatio) {
        // 清空特征点并进行人脸检测
        synchronized (faceLock) {
            // Cleared before detection starts, so a result from an earlier image cannot be applied
            // to this one.
            facePositions = null;
            faceAnalysed = false;
        }
        // Detection runs on its own thread, and the filter thread below blocks on faceLock until
        // the listener has answered (faceAnalysed) and called notify.
        startImageMarkFaceAnalysis(bitmap);
        // 虚拟参数获取
        FilterOption option = new FilterOption() {
            @Override
            public String getName() {
                return TuSDKSkinWhiteningFilter.class.getSimpleName();
            }
        };
        // 一个不会被使用的标识
        option.id = Long.MAX_VALUE;
        option.canDefinition = true;
        option.isInternal = true;
        List<String> internalTextures = new ArrayList<String>();
        internalTextures.add("f8a6ed3ec939d6941c94a272aff1791b");
        option.internalTextures = internalTextures;
        final FilterWrap filterWrap = FilterWrap.creat(option).clone();
        // parameters is null when reached through the shorter overloads.
        filterWrap.setFilterParameter(parameters);

        // The cast matches the class named by the option's getName.
        final TuSDKSkinWhiteningFilter filter = (TuSDKSkinWhiteningFilter) filterWrap.getFilter();
        // Stored in a field so the face listener can also set points on this filter if it answers
        // after the filter exists.
        whiteningFilter = filter;
        ThreadHelper.runThread(new Runnable() {
            public void run() {
                // 等待人脸分析完成
                synchronized (faceLock) {
                    try {
                        while (!faceAnalysed) faceLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (null != filter) {
                    filter.setFacePositions(facePositions);
                }

                // The filtered bitmap is produced on this worker thread, and the delegate is
                // called from it as well.
                Bitmap retImage = filterWrap.process(bitmap, orientation, faceAspectRatio);

                // 回调给监听对象
                if (skinFilterDelegate != null) {
                    skinFilterDelegate.onGetSkinFilterResult(retImage);
                }

            }
        });
    }

    // region 人脸分析
    /** 人脸分析监听器 */
    private ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener faceMarkListener = new ImageMarkFaceAnalysis.ImageFaceMarkAnalysisListener() {

        @Override
        public void onImageFaceAnalysisCompleted(ImageMarkFaceResult result,
                                                 ImageOnlineAnalysis.ImageAnalysisType type) {
            synchronized (faceLock) {

                if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
                    // isNull is true when a result exists with at least one face, so the !isNull
                    // branch handles a missing result or zero faces.
                    boolean isNull = result != null && result.count > 0;
                    if (!isNull) {
                        TLog.e("Error: no face detected");
                    } else {
                        // Only a count of exactly one yields points. Two or more faces are logged
                        // and fall through to the shared notify with facePositions still null.
                        if (result.count == 1) {
                            // 检测返回5个点的test_face
                            PointF[] testFace = new PointF[SK_MIIN_REQUIRE_POINT];
                            ImageMark5FaceArgument.ImageItems faceItem = result.items.get(0);

                            // The points are stored in the order left eye, right eye, nose, left
                            // mouth corner, right mouth corner, which is the index order the
                            // filter receives.
                            testFace[0] = new PointF(faceItem.marks.eye_left.x, faceItem.marks.eye_left.y);
                            testFace[1] = new PointF(faceItem.marks.eye_right.x, faceItem.marks.eye_right.y);
                            testFace[2] = new PointF(faceItem.marks.nose.x, faceItem.marks.nose.y);
                            testFace[3] = new PointF(faceItem.marks.mouth_left.x, faceItem.marks.mouth_left.y);
                            testFace[4] = new PointF(faceItem.marks.mouth_right.x, faceItem.marks.mouth_right.y);

                            facePositions = testFace;
                            // The filter may not be built yet; the waiting thread sets the
                            // positions on its own filter in any case.
                            if (whiteningFilter != null) whiteningFilter.setFacePositions(facePositions);
                            faceAnalysed = true;
                            faceLock.notify();
                            // Returning skips the notify at the end of the method, because this
                            // branch has already set the flag and notified.
                            return;

                        } else {
                            TLog.e("Error: multiple faces detected");
                        }
                    }
                } else if (type == ImageOnlineAnalysis.ImageAnalysisType.NoAccessRight) {
                    TLog.e(
                            "You are not allowed to use the face mark api, please see http://tusdk.com");

                } else {
                    TLog.e("error on face mark :%s", type);
                }

                // Every other outcome also releases the waiting filter thread, leaving
                // facePositions null from the reset.
                faceAnalysed = true;
                faceLock.notify();
            }
        }
    };

    /**
     * 开始执行人脸分析
     *
     */
    protected void startImageMarkFaceAnalysis(final Bitmap bitmap) {
        // 分析图片
        if (faceAnalysis == null) {
            // The analysis object is created once and afterwards reset and reused for each image.
            faceAnalysis = new ImageMarkFaceAnalysis();
        } else {
            faceAnalysis.reset();
        }
        // Detection runs on its own thread, so this method returns before any face result exists.
        ThreadHelper.runThread(new Runnable() {
            public void run() {
                // 在线人脸分析 算法
                faceAnalysis.analysisWithThumb(bitmap, faceMarkListener);
            }
        });

    }

    // endregion
    /**
     * 自动美白
     *
     * @param bitmap
     */
    protected void handleAutoAdjust(final Bitmap bitmap) {
        // As with face analysis, one colour-analysis object is kept and reset between images.
        if (autoColorAnalysis == null) {
            autoColorAnalysis = new ImageAutoColorAnalysis();
        } else {
            // 分析图片
            autoColorAnalysis.reset();
        }

        ThreadHelper.runThread(new Runnable() {
            public void run() {

                File tempFile = null;
                // With a null bitmap nothing is analysed, so neither delegate is ever called for
                // this process request.
                if (bitmap != null) {

                    // The timestamp in the temp file name separates files from different calls.
                    tempFile = new File(TuSdk.getAppTempPath(),
                            String.format("captureImage_%s.tmp", StringHelper.timeStampString()));
                    // Saves the bitmap to the temp file at quality 95, and the analysis receives
                    // this file together with the bitmap.
                    BitmapHelper.saveBitmap(tempFile, bitmap, 95);

                    autoColorAnalysis.analysisWithThumb(bitmap, tempFile, null, autoColorListener, autoColorCopyListener);

                }
            }
        });
    }

    /** 完成自动调色后回调监听 */
    private ImageAutoColorAnalysis.ImageAutoColorAnalysisListener autoColorListener = new ImageAutoColorAnalysis.ImageAutoColorAnalysisListener() {

        @Override
        public void onImageAutoColorAnalysisCompleted(Bitmap result,
                                                      ImageOnlineAnalysis.ImageAnalysisType type) {
            // On success the colour-adjusted bitmap continues down the pipeline. On any other
            // outcome the original bitmap is used, so the skin filter still runs.
            if (type == ImageOnlineAnalysis.ImageAnalysisType.Succeed) {
                // 填写监听
                if (autoAdjustDelegate != null) {
                    autoAdjustDelegate.onGetAutoAdjustResult(result);
                }
            } else {
                if (autoAdjustDelegate != null) {
                    autoAdjustDelegate.onGetAutoAdjustResult(originalBitmap);//发生错误后返回原始图片
                }
                TLog.e("error on auto adjust:%s", type);
            }
        }

    };

    /**
     * The callback for the copied file is empty, so the copy is not used.
     */
    private ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener autoColorCopyListener = new ImageAutoColorAnalysis.ImageAutoColorAnalysisCopyListener() {
        @Override
        public void onImageAutoColorAnalysisCopyCompleted(File copyFile) {
        }
    };

}
