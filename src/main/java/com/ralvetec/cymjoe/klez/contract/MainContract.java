/*
 * Declares the roles for a main host screen. The Model builds the tab fragments, and the View
 * shows and switches them by an int type. Further Model calls fetch version info, banners, the
 * weekly sign list, share images, a blessing card and a help list, and each payload has a matching
 * onSuccess callback on the View. Presenter methods take no data arguments except switchFragment's
 * type, so inputs such as the banner type or help-list paging do not pass through them.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MainContract {
    interface View extends BaseView{
        void initFragment(List<Fragment> list);

        /**
         * Receives the chosen type together with the whole fragment list rather than a single
         * fragment.
         */
        void switchFragment(int type, List<Fragment> fragments);

        void onSuccessForVersion(VersionEntity response);

        void onSuccessForGetBanner(List<BannerEntity> helps);

        void onSuccessForSignList(List<SignWeekEntity> response);



        Activity getActivity();

        void onSuccessForShareImg(List<ShareImageEntity> response);

        void onSuccessForBlessing(FuCardEntity response);

        void onSuccessForLottery(int response);

        void onSuccessForHelpAll(List<HelpEntity> response);
    }

    interface Model{
        List<Fragment> initFragment();

        void refreshMine();

        Flowable<ResponseEntity<VersionEntity>> getVersion();

        Flowable<ResponseEntity<List<BannerEntity>>> getBanner(String type);

        Flowable<ResponseEntity<List<SignWeekEntity>>> userSignList();

        Flowable<ResponseEntity<List<ShareImageEntity>>> shareImg();

        Flowable<ResponseEntity<FuCardEntity>> blessing();

        /**
         * Takes a keyword, paging values and a userId, none of which Presenter.getHelpAll receives
         * as arguments.
         */
        Flowable<ResponseEntity<List<HelpEntity>>> getHelpAll(String keyword,int pageSize, int pageNum, long userId);
    }

    interface Presenter{
        void initFragment();

        void switchFragment(int type);

        void refreshMine();

        void getVersion();

        void getBanner();

        void userSignList();

        void shareImg();

        void blessing();

        void typeStartWalk();

        void getHelpAll();

    }


}
