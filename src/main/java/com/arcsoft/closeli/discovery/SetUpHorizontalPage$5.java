/*
 * Advances the setup pager from a preparation page. With a single preparation step or either named
 * product type, it scrolls smoothly two pages ahead and skips the next page; otherwise goNextPage
 * moves on.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;

class SetUpHorizontalPage$5 implements View.OnClickListener {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$5(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onClick(View v) {
        if (AppConfig.singlePrepareStep || AppConfig.productType == ProductType.PuJiangHuaShu || AppConfig.productType == ProductType.CloseliAli) {
            this.owner.viewPager.setCurrentItem(this.owner.viewPager.getCurrentItem() + 2, true);
        } else {
            this.owner.goNextPage();
        }
    }
}
