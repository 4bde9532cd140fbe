/*
 * Presenter for map search. getData sends the city and keyword through
 * HomeMapParameter.getMapSerch, composes the view's bindToLife transformer and DefaultTransformer,
 * and passes the SearchModel to refreshData or the error code and message to onError.
 */
package com.example.boleme.presenter.home;

import com.example.boleme.base.BasePresenter;
import com.example.boleme.model.home.SearchModel;
import com.example.boleme.rx.ApiSubscriber;
import com.example.boleme.rx.DefaultTransformer;
import com.example.boleme.rx.HomeApiService;
import com.example.boleme.rx.HomeMapParameter;
import com.example.boleme.rx.RetrofitUtils;

public class SearchImpl extends BasePresenter <SerchContract.SerchView>
        implements SerchContract.SerchPresenter {
    public SearchImpl(SerchContract.SerchView view) {
        super(view);
    }

    /**
     * Nothing here cancels an earlier search, so each call leads to its own refreshData on
     * success.
     */
    @Override
    public void getData(String city, String keyword) {
            new RetrofitUtils("https://app.example/api/").createService(HomeApiService.class)
                    .getSerchMapData(HomeMapParameter.getMapSerch(city,keyword))
                    .compose(mView.bindToLife())
                    .compose(DefaultTransformer.transform())
                    .subscribeWith(new ApiSubscriber<SearchModel>() {
                        @Override
                        protected void onError(String errorCode, String errorMsg) {
                            mView.onError(errorCode, errorMsg);
                        }

                        @Override
                        public void onNext(SearchModel dinDinModel) {
                            mView.refreshData(dinDinModel);
                        }
                    });
    }
}
