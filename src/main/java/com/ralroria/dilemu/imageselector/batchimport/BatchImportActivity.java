/*
 * A screen where the user picks images, grouped by date, for a batch import; the chosen groups are
 * returned to the caller. On creation it registers with EventBus, builds an empty
 * BatchImageAdapter and asks ImportPresenter to load albums. showImages then groups the images and
 * fills the adapter. Selection changes arrive either through the adapter's listener or as
 * CheckboxStatusEvent posts, and both update selectedCount and the import button text. The import
 * button returns the selected groups with RESULT_OK.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralroria.dilemu.imageselector.BaseActivity;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.album.ImageDetailActivity;
import com.ralroria.dilemu.imageselector.model.AlbumRepository;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.imageselector.util.OriginalImageSetting;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BatchImportActivity extends BaseActivity implements ImportContract.ImportView {
    private CheckBox artworkCheckBox;
    private Button importButton;
    /**
     * Number of images loaded, shown as the denominator in the button text.
     */
    private int totalCount;
    /**
     * Selected image count. Adapter reports replace it outright, and each CheckboxStatusEvent
     * moves it by one.
     */
    private int selectedCount = 0;

    private BatchImageAdapter adapter;
    /**
     * The group whose images were last opened in the detail screen. CheckboxStatusEvent positions
     * are applied to this group.
     */
    private int currentGroup;
    AlbumRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        setTitle("批量导入");
        hideSubmit();
        // Registered here and unregistered in onDestroy, so syncCheckboxStatus receives events
        // only while the activity exists.
        EventBus.getDefault().register(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        repository = AlbumRepository.getInstance(this);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_batch_import);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no groups, so the list stays empty until showImages delivers data.
        adapter = new BatchImageAdapter(this, null);
        adapter.setListener(new BatchImageAdapter.BatchItemListener() {
            @Override
            public void onImageClick(int group, int position, View view) {
                // Saved before launching, so later checkbox events know which group they refer to.
                currentGroup = group;
                List<ImageInfo> images = adapter.getImages(group);
                Intent intent = new Intent(BatchImportActivity.this, ImageDetailActivity.class);
                // The cast relies on the list being an ArrayList, which is what addImage creates.
                intent.putParcelableArrayListExtra("imageInfos", (ArrayList<? extends Parcelable>) images);
                intent.putExtra("currentPosition", position);
                // Both extras carry the image's index within the group.
                intent.putExtra("itemposition", position);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onGroupCheckChanged(int count) {
                selectedCount = count;
                updateButtonText();
            }
        });
        mRecyclerView.setAdapter(adapter);
        importButton = (Button) findViewById(R.id.btn_import);
        ImportPresenter presenter = new ImportPresenter(repository,getSupportLoaderManager(), this);
        artworkCheckBox = (CheckBox) findViewById(R.id.cb_isartwork);
        artworkCheckBox.setChecked(OriginalImageSetting.isOriginal(getApplicationContext(), true));
        artworkCheckBox.setVisibility(View.GONE);
        setListeners();
        // Loading starts only after the adapter and listeners are in place, because the results
        // arrive in showImages.
        presenter.loadAlbums();
    }

    private void setListeners() {
        artworkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                artworkCheckBox.setChecked(isChecked);
                OriginalImageSetting.setOriginal(getApplicationContext(), isChecked);
            }
        });
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedGroups trims partly selected groups down to their chosen images. The
                // result is returned under the key buckimport.
                List<BatchImageInfo> images = adapter.getSelectedGroups();
                if(images.size() == 0){
                    ToastUtils.showToast(getApplicationContext(), "请选择图片");
                }else{
                    Intent retIntent = new Intent();
                    retIntent.putParcelableArrayListExtra("buckimport", (ArrayList<? extends Parcelable>) images);
                    setResult(Activity.RESULT_OK, retIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSubmit() {
        //do nothing
    }

    private void updateSelected(boolean checked) {
        if (checked) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        updateButtonText();
    }

    private void updateButtonText() {
        // Shows selected over total; for example, 3 selected out of 20 reads 3/20 followed by the
        // import label.
        importButton.setText(selectedCount + "/" + totalCount + " 导入");
    }


    @Override
    public void showImages(List<ImageInfo> imageInfos) {
        // The total is set before grouping starts, and updateButtonText below runs without waiting
        // for the asynchronous grouping.
        totalCount = imageInfos.size();
        Logger.debug(imageInfos.size() + "");
        BatchImageGrouper grouper = new BatchImageGrouper();
        grouper.group(imageInfos, new BatchImageGrouper.GroupCallback() {
            @Override
            public void onGrouped(List<BatchImageInfo> groups, long totalLength) {
                // Called on the main thread, so the adapter can be updated directly.
                adapter.setData(groups);
                adapter.notifyDataSetChanged();
            }

        });
        updateButtonText();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(getApplicationContext(), msg);
    }


    @Subscribe
    public void syncCheckboxStatus(CheckboxStatusEvent event) {
        Logger.debug(event.itemPosition + "  " + event.position + "  " + event.checked);
        // The count moves by one here because setImageChecked does not notify the adapter's
        // listener.
        updateSelected(event.checked);
        // Applies the change to the group last opened. event.position is the image's index within
        // that group.
        adapter.setImageChecked(currentGroup, event.position, event.checked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the repository obtained in initRecyclerView.
        repository.release();
    }

}
