/*
 * Declares the roles for a main host screen that builds and switches tab fragments and fetches
 * version info, banners, the weekly sign list, share images, a blessing card, a help list and
 * common user params. It also reads and updates a red-point count. getRedPoint returns an Integer
 * for onSuccessForGetRedPoint, and updateRedPoint returns a String for onSuccessForUpdateRedPoint.
 * The View exposes both getActivity and context, so callers can reach an Activity or a plain
 * Context.
 */
package com.ralvetec.cymjoe.klez.contract;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralvetec.cymjoe.klez.base.BaseView;
import com.ralvetec.cymjoe.klez.bean.HelpEntity;
import com.ralvetec.cymjoe.klez.bean.SignWeekEntity;
import com.ralvetec.cymjoe.klez.retrofit.ResponseEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.request.VersionEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.BannerEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.FuCardEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.ShareImageEntity;
import com.ralvetec.cymjoe.klez.retrofit.entity.response.UserCommonParamsEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface MainNewContract {
    interface View extends BaseView{
        void initFragment(List<Fragment> list);

        void switchFragment(int type, List<Fragment> fragments);

        void onSuccessForVersion(VersionEntity response);

        void onSuccessForGetBanner(List<BannerEntity> helps);

        void onSuccessForSignList(List<SignWeekEntity> response);



        Activity getActivity();

        void onSuccessForShareImg(List<ShareImageEntity> response);

        void onSuccessForBlessing(FuCardEntity response);


        void onSuccessForHelpAll(List<HelpEntity> response);

        void onSuccessForUpdateRedPoint(String response);

        /**
         * Takes a primitive int while getRedPoint delivers a boxed Integer, so passing the value
         * along unboxes it and throws NullPointerException on a null payload.
         */
        void onSuccessForGetRedPoint(int response);

        Context context();

        void onSuccessForUserCommon(List<UserCommonParamsEntity> response);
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
         * The keyword, pageSize, pageNum and userId have to come from whoever calls the Model,
         * because Presenter.getHelpAll takes none of them.
         */
        Flowable<ResponseEntity<List<HelpEntity>>> getHelpAll(String keyword,int pageSize, int pageNum, long userId);

        //更新点赞小红点
        Flowable<ResponseEntity<String>> updateRedPoint();
        //获取点赞小红点
        Flowable<ResponseEntity<Integer>> getRedPoint();

        /**
         * Returns UserCommonParamsEntity items, whose matching View callback is
         * onSuccessForUserCommon; the Presenter counterpart userCommonParams takes no arguments.
         */
        Flowable<ResponseEntity<List<UserCommonParamsEntity>>> userCommonParams();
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

        void updateRedPoint();

        void getRedPoint();

        void userCommonParams();
    }


}
