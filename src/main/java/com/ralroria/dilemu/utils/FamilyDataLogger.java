/*
 * Dumps the locally stored family data to the log for diagnosis. It loads every Family row through
 * the DAO session, and only when at least one family exists does it go on to load and log every
 * FamilyMember and Child row. Each record is logged through toString at warn level, while null or
 * empty results are logged as errors and list sizes with caller info.
 */
package com.ralroria.dilemu.utils;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.Child;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.model.FamilyMember;

import java.util.List;

public class FamilyDataLogger {

    public static void logFamilyData() {
        List<Family> familyList = DaoManager.getInstance().getDaoSession().getFamilyDao().loadAll();
        if (familyList == null) {
            Logger.error("familyList is null");
        } else {
            if (familyList.size() == 0) {
                Logger.error("familyList size is 0");
            } else {
                for (Family family : familyList) {
                    Logger.warn(family.toString());
                }


                // Members and children are loaded in full, not filtered by the families logged
                // above.
                List<FamilyMember> familyMemberList = DaoManager.getInstance().getDaoSession().getFamilyMemberDao().loadAll();
                if (familyMemberList == null) {
                    Logger.error("familyMemberList is null");
                } else {
                    Logger.withCallerInfo("familyMemberList.size:" + familyMemberList.size());
                    for (FamilyMember familyMember : familyMemberList) {
                        Logger.warn(familyMember.toString());
                    }
                }

                List<Child> childList = DaoManager.getInstance().getDaoSession().getChildDao().loadAll();
                if (childList == null) {
                    Logger.error("childList is null");
                } else {
                    Logger.withCallerInfo("childList.size:" + childList.size());
                    for (Child child : childList) {
                        Logger.warn(child.toString());
                    }
                }
            }
        }
    }
}
