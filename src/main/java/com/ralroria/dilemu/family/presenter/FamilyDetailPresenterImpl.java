/*
 * Loads one family, from the server or from FamilyStore, and turns it into the member list the
 * detail view shows. Both paths end in buildMemberList. That method puts the role 2 and role 3
 * entries first, then the other members in the family's order, then a placeholder for each of
 * roles 4 to 7 that no member holds. Placeholders carry memberId -1, and the view also gets the
 * real member count, which excludes them.
 */
package com.ralroria.dilemu.family.presenter;

import android.util.SparseArray;

import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FamilyDetailPresenterImpl extends FamilyContract.FamilyDetailPresenter {

    public FamilyDetailPresenterImpl(FamilyContract.FamilyDetailView view) {
        super(view);
    }

    @Override
    public void loadFamily(long familyId) {
        getModel().loadFamily(familyId, new DataCallback<Family>() {
            @Override
            public void onSuccess(Family family) {
                getView().showFamily(family.getMembers().size(), buildMemberList(family));
            }

            @Override
            public void onError(@NotNull String msg) {
                getView().showError(msg);
            }

            // Nothing to do on completion, because success and errors have already reached the
            // view.
            @Override
            public void onComplete() {

            }

            // Messages sent through showError reach the view; ApiException messages arrive in
            // onError, which passes them on to the view as well.
            @Override
            public void showError(@NotNull String msg) {
                getView().showError(msg);
            }
        });
    }

    @Override
    public void loadFamilyFromCache(long familyId) {
        Logger.withCallerInfo("familyId:%d", familyId);
        Family family = FamilyStore.getFamilyWithChildren(familyId);
        // A family missing from FamilyStore is reported like a failed load instead of showing an
        // empty list.
        if (family == null) {
            getView().showError("加载失败");
            return;
        }
        getView().showFamily(family.getMembers().size(), buildMemberList(family));
    }

    private List<FamilyMember> buildMemberList(Family family) {
        List<FamilyMember> memberList = new ArrayList<>();

        // Roles 2 and 3 always take the first two slots, even when no member holds them.
        FamilyMember mom = findMember(2, family.members);
        // the member may be a placeholder, so role and name are set here
        mom.setRole(2);
        mom.setRoleName("妈妈");
        memberList.add(mom);

        FamilyMember dad = findMember(3, family.members);
        dad.setRole(3);
        dad.setRoleName("爸爸");
        memberList.add(dad);

        // roles that no member fills get a placeholder entry below
        SparseArray<String> memberArray = new SparseArray<>();
        memberArray.put(4, "奶奶");
        memberArray.put(5, "爷爷");
        memberArray.put(6, "外婆");
        memberArray.put(7, "外公");

        FamilyMember placeholder;
        // Members with role 2 or 3 are skipped here because they are already placed, so only the
        // first member found for each of those roles appears.
        for (FamilyMember familyMember : family.members) {

            if (familyMember.getRole() == 2
                    || familyMember.getRole() == 3) {
                continue;
            }
            // Removing a held role from memberArray leaves only the unheld roles to become
            // placeholders. Roles outside 4 to 7 are listed as they are, and are never removed or
            // added.
            if (memberArray.get(familyMember.getRole()) != null) {
                memberArray.remove(familyMember.getRole());
            }
            memberList.add(familyMember);
        }

        Logger.withCallerInfo("memberArray.size:" + memberArray.size());

        // SparseArray keeps its keys sorted, so placeholders come out in role order. Example: if
        // only role 5 is held, placeholders for 4, 6 and 7 follow in that order.
        for (int i = 0; i < memberArray.size(); i++) {
            placeholder = new FamilyMember();
            placeholder.setMemberId(-1);
            placeholder.setRole(memberArray.keyAt(i));
            placeholder.setRoleName(memberArray.valueAt(i));
            memberList.add(placeholder);
        }

        return memberList;
    }

    /**
     * Returns the first member whose getRole equals role, or a new member with memberId -1
     * that serves as a placeholder.
     */
    private FamilyMember findMember(int role, List<FamilyMember> members) {
        FamilyMember familyMember;
        for (FamilyMember member : members) {
            if (member.getRole() == role) {
                return member;
            }
        }
        familyMember = new FamilyMember();
        familyMember.setMemberId(-1);
        return familyMember;
    }
}
