/*
 * Declares the view callbacks, abstract presenters and abstract model for three screens: showing
 * and editing a child, adding a child, and selecting a child. Each presenter constructor builds a
 * fresh ChildModelImpl and passes it with the view to BasePresenter, so no two presenters share a
 * model instance. All views extend MessageView. ChildInfoPresenterImpl and ChildAddPresenterImpl
 * send model errors to showMessage and successes to the view methods declared here.
 */
package com.ralroria.dilemu.mine.baby.presenter;

import android.content.Context;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.child.ChildAddResponse;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.Child;

import java.util.List;

public interface ChildContract {

    interface ChildInfoView extends MessageView {

        /**
         * Receives the local Child that the presenter built from the server's HttpChild.
         */
        void showChild(Child child);

        /**
         * Called after a successful name, birthday or gender change, with no hint of which field
         * changed.
         */
        void onModified();

        void onChildDeleted();

    }

    abstract class ChildInfoPresenter extends BasePresenter<ChildInfoView,ChildModel> {

        public ChildInfoPresenter(ChildInfoView view) {
            // Subclasses that go through this constructor always get ChildModelImpl as their
            // model.
            super(view, new ChildModelImpl());
        }

        public abstract void loadChild(long childId);

        public abstract void setName(long id,String name);

        public abstract void setBirthday(long id,String birthday);

        public abstract  void setGender(long id,int gender);

        public abstract  void deleteChild(long id);

    }

    interface AddChildView extends MessageView {
        /**
         * Receives the ChildAddResponse from the model unchanged.
         */
        void onChildAdded(ChildAddResponse response);

        /**
         * Receives the string the avatar upload task reports on success.
         */
        void onAvatarUploaded(String avatar);

        void onAvatarUploadFailed(String message);

    }

    abstract class AddChildPresenter extends BasePresenter<AddChildView,ChildModel> {


        public AddChildPresenter(AddChildView view) {
            super(view, new ChildModelImpl());
        }

        /**
         * The context matters only on the first call, when the upload task is created.
         */
        public abstract void uploadAvatar(Context context, long childId,byte[] imageData);

        public abstract void addChild(HttpChild child);

    }

    /**
     * Read methods return data through ResponseCallback. The modify and delete methods use
     * BaseResponseCallback, whose onDone ChildModelImpl calls only after the server accepts the
     * request.
     */
    abstract class ChildModel extends BaseModel{

        public abstract  void getChildList(ResponseCallback<List<HttpChild>> callback);

        public abstract  void getLocalChildList(ResponseCallback<List<Child>> callback);

        public abstract void addChild(HttpChild child, ResponseCallback<ChildAddResponse> callback);

        public abstract  void getChild(long id,ResponseCallback<HttpChild>callback);

        public abstract void setName(long id,String name,BaseResponseCallback callback);

        public abstract void setBirthday(long id,String birthday,BaseResponseCallback callback);

        public abstract  void setGender(long id,int gender,BaseResponseCallback callback);

        public abstract void deleteChild(long id,BaseResponseCallback callback);
    }

    interface ChildSelectView extends MessageView {

        void onSelected();
    }

    abstract class ChildSelectPresenter extends BasePresenter<ChildSelectView,ChildModel> {
        public ChildSelectPresenter(ChildSelectView view) {
            super(view, new ChildModelImpl());
        }

        /**
         * Takes the server-side HttpChild form of a child, whereas ChildInfoView works with the
         * local Child type.
         */
        public abstract void selectChild(HttpChild child);
    }

}
