/*
 * Defines the family feature's contracts: three views (family list, one family's detail, member
 * actions), one presenter per view, and a single FamilyModel shape used by all three. Each
 * presenter constructor builds its own FamilyModelImpl, so presenters never share a model
 * instance. List and single-family loads return data through ResponseCallback or DataCallback,
 * while add, delete and role changes report only success or an error message.
 */
package com.ralroria.dilemu.family.presenter;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;

import java.util.List;

public interface FamilyContract {

    interface FamilyListView extends MessageView {

        void showFamilyList(List<Family> familyList);

        void onAddSuccess();
    }

    interface FamilyDetailView extends MessageView {

        /**
         * memberSize counts only real members, while memberList can also hold placeholder entries
         * for roles nobody holds, so the two numbers may differ.
         */
        void showFamily(int memberSize, List<FamilyMember> memberList);

        /**
         * The detail presenter sends every load failure here, whether from the server path or from
         * a cache miss.
         */
        void showError(String msg);
    }

    interface MemberView extends MessageView {

        void onDeleteSuccess();

        void onRoleModified();
    }

    abstract class FamilyListPresenter extends BasePresenter<FamilyListView, FamilyModel> {


        public FamilyListPresenter(FamilyListView view) {
            super(view, new FamilyModelImpl());
        }

        abstract void loadFamilyList();

        abstract void addMember(String inviteCode);
    }

    abstract class FamilyDetailPresenter extends BasePresenter<FamilyDetailView, FamilyModel> {


        public FamilyDetailPresenter(FamilyDetailView view) {
            super(view, new FamilyModelImpl());
        }

        abstract void loadFamily(long familyId);

        abstract void loadFamilyFromCache(long familyId);
    }

    abstract class MemberPresenter extends BasePresenter<MemberView, FamilyModel> {


        public MemberPresenter(MemberView view) {
            super(view, new FamilyModelImpl());
        }

        abstract void deleteMember(long familyId, long userId);

        abstract void modifyMemberRole(long familyId, long userId, int newRole, String newRoleName);
    }

    abstract class FamilyModel extends BaseModel {

        abstract void loadFamilyList(ResponseCallback<List<Family>> callback);

        /**
         * Unlike the list load, this uses DataCallback, which keeps onError apart from showError.
         */
        abstract void loadFamily(long familyId, DataCallback<Family> callback);

        /**
         * For addMember, deleteMember and modifyMemberRole, success is reported through
         * BaseResponseCallback.onDone and failure through showError.
         */
        abstract void addMember(String inviteCode, BaseResponseCallback callback);

        abstract void deleteMember(long familyId, long userId, BaseResponseCallback callback);

        abstract void modifyMemberRole(long familyId, long userId, int newRole, String newRoleName, BaseResponseCallback callback);
    }
}
