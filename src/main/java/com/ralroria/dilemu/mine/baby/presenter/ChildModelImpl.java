/*
 * Implements ChildModel against the server's child API, plus a lookup of the current user's
 * children. The network methods share one ChildApi service made in the constructor and follow the
 * same chain. Each one builds a request, checks the reply with ResultCheckFunction, extracts the
 * payload where needed, applies RxSchedulers.ioToMain, and calls the callback's success or error
 * method. Each subscription goes to addDisposable from BaseModel. getLocalChildList is the only
 * method that may answer synchronously, before it returns.
 */
package com.ralroria.dilemu.mine.baby.presenter;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.family.presenter.FamilyModelImpl;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.ChildApi;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.request.child.ChildAddRequest;
import com.ralroria.dilemu.http.request.child.ChildBirthdayModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildDeleteRequest;
import com.ralroria.dilemu.http.request.child.ChildGenderModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildNameModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildViewRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.child.ChildAddResponse;
import com.ralroria.dilemu.http.response.child.ChildListResponse;
import com.ralroria.dilemu.http.response.child.ChildResponse;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.observer.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ChildModelImpl extends ChildContract.ChildModel {

    /**
     * Created once per model instance and used by every network call; since each presenter builds
     * its own ChildModelImpl, each presenter also has its own service.
     */
    private ChildApi service;

    public ChildModelImpl() {
        service = ApiClient.getInstance().createService(ChildApi.class);

    }


    @Override
    public void getChildList(final ResponseCallback<List<HttpChild>> callback) {
        // No fields are set; the request carries only what BaseRequest itself holds.
        BaseRequest request = new BaseRequest();
        Disposable d = service.listChildren(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<ChildListResponse, List<HttpChild>>() {
                    @Override
                    public List<HttpChild> apply( ChildListResponse children) {
                        return children.children;
                    }
                })
                .compose(RxSchedulers.<List<HttpChild>>ioToMain())
                .subscribe(new Consumer<List<HttpChild>>() {
                    @Override
                    public void accept( List<HttpChild> children) {
                        callback.onSuccess(children);
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        // ErrorHandler supplies the message string, and every network method here
                        // forwards it unchanged to the callback.
                        callback.onError(message);
                    }
                });
        addDisposable(d);
    }

    @Override
    public void getLocalChildList(final ResponseCallback<List<Child>> callback) {
        // Cached children are preferred, and the family is loaded only when the cache returns null
        // or an empty list.
        List<Child> children = UserChildHelper.getCurrentUserChildren();
        if (children != null && children.size() > 0) {
            // This branch calls back synchronously, before getLocalChildList returns, while the
            // fallback answers later.
            callback.onSuccess(children);
        } else {
            // Nothing cached locally: load the family and hand over its children
            FamilyModelImpl familyModel = new FamilyModelImpl();
            familyModel.loadFamily(0L, new DataCallback<Family>() {

                @Override
                public void onComplete() {

                }

                // Only showError is forwarded. An onError report from the family model is not
                // passed on, and neither is onComplete, so in that case the caller gets no answer.
                @Override
                public void onError(@NotNull String msg) {

                }


                @Override
                public void showError(@NotNull String msg) {
                    callback.onError(msg);
                }

                @Override
                public void onSuccess(Family family) {
                    // family.children is passed on as it is, with no null or empty check.
                    callback.onSuccess(family.children);
                }
            });
        }
    }



    @Override
    public void addChild(HttpChild child,final ResponseCallback<ChildAddResponse> callback) {
        // Only name, avatarUrl, birthday and gender are copied into the request. A null child
        // throws NullPointerException here, before any request is made.
        ChildAddRequest request = new ChildAddRequest();
        request.name = child.name;
        request.avatarUrl = child.avatarUrl;
        request.birthday = child.birthday;
        request.gender = child.gender;
        Disposable d = service.addChild(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<ChildAddResponse>ioToMain())
                .subscribe(new Consumer<ChildAddResponse>() {
                    @Override
                    public void accept( ChildAddResponse childAddResponse) {
                        // The whole ChildAddResponse is passed on unchanged, with no payload
                        // extraction.
                        callback.onSuccess(childAddResponse);
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }
                });
        addDisposable(d);
    }

    @Override
    public void getChild(long id, final ResponseCallback<HttpChild> callback) {
        ChildViewRequest request = new ChildViewRequest();
        request.childId = id;
        Disposable disposable = service.getChild(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<ChildResponse, HttpChild>() {
                    @Override
                    public HttpChild apply(ChildResponse response) {
                        return response.child;
                    }
                })
                .compose(RxSchedulers.<HttpChild>ioToMain())
                .subscribe(new Consumer<HttpChild>() {
                    @Override
                    public void accept(HttpChild child) {
                        callback.onSuccess(child);
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }
                });

        addDisposable(disposable);
    }

    @Override
    public void setName(long id, String name, final BaseResponseCallback callback) {
        ChildNameModifyRequest request = new ChildNameModifyRequest();
        request.childId = id;
        request.name = name;
        // Returns as soon as the request is subscribed, and the outcome arrives later through the
        // callback.
        Disposable disposable = service.modifyChildName(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept( BaseResponse response) {
                        // Success is reported through onDone and the BaseResponse body is
                        // dropped. setBirthday, setGender and deleteChild follow the same rule.
                        callback.onDone();
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void setBirthday(long id, String birthday, final BaseResponseCallback callback) {
        ChildBirthdayModifyRequest request = new ChildBirthdayModifyRequest();
        request.childId = id;
        // The birthday string is sent without any format check.
        request.birthday = birthday;
        Disposable disposable = service.modifyChildBirthday(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept( BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void setGender(long id, int gender, final BaseResponseCallback callback) {
        ChildGenderModifyRequest request = new ChildGenderModifyRequest();
        request.childId = id;
        // The int gender code is sent as given, with no range check here.
        request.gender = gender;
        Disposable disposable = service.modifyChildGender(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept( BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void deleteChild(long id, final BaseResponseCallback callback) {
        ChildDeleteRequest request = new ChildDeleteRequest();
        // Only the server request is made; this method does not update the local list that
        // getLocalChildList reads.
        request.childId = id;
        Disposable disposable = service.deleteChild(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept( BaseResponse response) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {

                    @Override
                    protected void showError( String message) {
                        // A failed delete reports only through onError, so onDone, and with it the
                        // view's onChildDeleted, does not fire.
                        callback.onError(message);
                    }
                });
        addDisposable(disposable);
    }
}
