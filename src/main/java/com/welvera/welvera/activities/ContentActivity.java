/*
 * Shows brochures in a ViewPager and opens it at a page index. On first creation the position and
 * type come from the launching intent; after recreation they come from saved state. Only the
 * "brochure" type is handled; any other type stops creation with an exception.
 */
package com.welvera.welvera.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.global.adapter.ContentPager;
import com.welvera.welvera.global.model.BrochureModel;

import java.util.List;

public class ContentActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager viewpager;

    private int position;
    private String type;
    /**
     * The saved position uses the same "position" key as the intent extra. The type is saved under
     * "theType" but read from the intent under "type".
     */
    private final String positionKey ="position";
    private final String typeKey="theType";
    private BrochureModel brochureModel = new BrochureModel();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(positionKey,position);
        outState.putString(typeKey,type);
    }

    @Override
    protected int getLayoutId() {
        return 2130968680;
    }

    @Override
    protected boolean usesDrawer() {
        return false;
    }

    @Override
    protected boolean showsBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation, missing extras or a missing "type" extra close the activity and
        // return before the pager is set up. A missing position defaults to 0.
        if (savedInstanceState == null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                this.position = getIntent().getExtras().getInt(positionKey);
                if (getIntent().getExtras().getString("type") == null) {
                    finish();
                    return;
                }
                this.type = getIntent().getExtras().getString("type");
            } else {
                finish();
                return;
            }
        }
        else {
            // Restored values replace the intent's, so a rotated screen stays on the page it was
            // showing.
            position=savedInstanceState.getInt(positionKey);
            type=savedInstanceState.getString(typeKey);
        }

        if (type != null) {
            switch (type) {
                case "brochure":
                    List<BrochureModel> brochureModelList = brochureModel.getBrochures();
                    if (brochureModelList != null) {
                        viewpager.setAdapter(new ContentPager(getSupportFragmentManager(), brochureModelList));
                        // The offscreen limit equals the list size, so every brochure page stays
                        // alive; with 5 brochures, up to 5 pages are kept on each side.
                        viewpager.setOffscreenPageLimit(brochureModelList.size());
                        // Scrolls smoothly to the requested page after the adapter is set.
                        viewpager.setCurrentItem(position, true);
                    }
                    break;
                default:
                    // Any type other than "brochure" throws here, inside onCreate.
                    throw new IllegalArgumentException("The Type Not Supported ( " + type + " )");
            }
        }
    }
}
