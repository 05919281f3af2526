/*
 * Offers a sample entry that opens TuSdk's multi-select album and passes the chosen pictures to
 * the puzzle screen for that count. The constructor files the sample under the component group
 * with its label string. showSample builds the component with a delegate. When selection finishes,
 * the delegate reads how many images came back and starts SampleOneActivity through
 * SampleFiveActivity, putting each path in an extra named picOne to picFive in selection order.
 */
package com.drarebex.bt.shutter.album;

import android.app.Activity;
import android.content.Intent;

import com.drarebex.bt.shutter.R;
import com.drarebex.bt.shutter.camera.SampleBase;
import com.drarebex.bt.shutter.camera.SampleGroup;
import com.drarebex.bt.shutter.puzzle.samplefive.SampleFiveActivity;
import com.drarebex.bt.shutter.puzzle.samplefour.SampleFourActivity;
import com.drarebex.bt.shutter.puzzle.sampleone.SampleOneActivity;
import com.drarebex.bt.shutter.puzzle.samplethree.SampleThreeActivity;
import com.drarebex.bt.shutter.puzzle.sampletwo.SampleTwoActivity;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 相册多选组件 示例
 *
 */
public class AlbumMuitipleComponentSample extends SampleBase
{
    public AlbumMuitipleComponentSample()
    {
        // Files this sample under ComponentSample with its label string, so it appears in the
        // sample list.
        super(SampleGroup.GroupType.ComponentSample, R.string.sample_AlbumMultipleComponent);
    }

    /**
     * 示例展示方法
     *
     * @param activity
     *            Activity对象
     */
    @Override
    public void showSample(final Activity activity)
    {
        // 创建相册多选组件
        if(null == activity){
            // Without an activity there is nothing to launch from or return results to, so nothing
            // opens.
            return;
        }
        
        // The delegate and the launched screens both use the captured activity, which is why it is
        // final.
        final TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // A null result ends the flow silently; the error argument is never read.
                if(null==result){
                    return;
                }
                // Only counts one to five start a screen; any other count, zero included, leaves
                // the user where they are.
                switch (result.images.size()){
                    case 1:
                        Intent intent = new Intent(activity, SampleOneActivity.class);
                        // The first picture always goes in picOne, whatever the count.
                        intent.putExtra("picOne", result.images.get(0).path);
                        activity.startActivity(intent);
                        break;
                    case 2:
                        Intent intentTwo = new Intent(activity, SampleTwoActivity.class);
                        intentTwo.putExtra("picOne", result.images.get(0).path);
                        intentTwo.putExtra("picTwo", result.images.get(1).path);
                        activity.startActivity(intentTwo);
                        break;
                    case 3:
                        Intent intentThree = new Intent(activity, SampleThreeActivity.class);
                        intentThree.putExtra("picOne", result.images.get(0).path);
                        intentThree.putExtra("picTwo", result.images.get(1).path);
                        intentThree.putExtra("picThree", result.images.get(2).path);
                        activity.startActivity(intentThree);
                        break;
                    case 4:
                        Intent intentFour = new Intent(activity, SampleFourActivity.class);
                        intentFour.putExtra("picOne", result.images.get(0).path);
                        intentFour.putExtra("picTwo", result.images.get(1).path);
                        intentFour.putExtra("picThree", result.images.get(2).path);
                        intentFour.putExtra("picFour", result.images.get(3).path);
                        activity.startActivity(intentFour);
                        break;
                    case 5:
                        Intent intentFive = new Intent(activity, SampleFiveActivity.class);
                        intentFive.putExtra("picOne", result.images.get(0).path);
                        intentFive.putExtra("picTwo", result.images.get(1).path);
                        intentFive.putExtra("picThree", result.images.get(2).path);
                        intentFive.putExtra("picFour", result.images.get(3).path);
                        // The fifth picture, at index 4, goes in picFive, so each extra name
                        // matches its position.
                        intentFive.putExtra("picFive", result.images.get(4).path);
                        activity.startActivity(intentFive);
                        break;
                }
            }
        },5);
        
        // 编辑完成后自动关闭组件
        component.setAutoDismissWhenCompleted(true);
        
        // 设置是否显示相机
        component.componentOption().albumListOption().setDisplayCameraCell(false);
        
        // 打开相册多选组件
        component.showComponent();
    }
}
