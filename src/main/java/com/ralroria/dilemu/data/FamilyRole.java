/*
 * Models a family role as an id and a display name from the family_role_names string array, where
 * role id n uses array index n-1. Both list builders put roles 2 to 7 in id order and role 1 last.
 * getAvailableFamilyRoles also drops any of roles 2 to 7 that FamilyStore reports as already
 * matched for the child.
 */
package com.ralroria.dilemu.data;

import android.content.Context;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyRole implements Serializable {
    public int roleId;
    public String roleName;

    public FamilyRole(int roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public static List<FamilyRole> getFamilyRoles(Context context) {
        List<FamilyRole> familyRoles = new ArrayList<>();

        // The array needs at least seven entries; a shorter one throws
        // ArrayIndexOutOfBoundsException at the first missing index.
        String[] roles = context.getResources()
                .getStringArray(R.array.family_role_names);
        familyRoles.add(new FamilyRole(2, roles[1]));
        familyRoles.add(new FamilyRole(3, roles[2]));
        familyRoles.add(new FamilyRole(4, roles[3]));
        familyRoles.add(new FamilyRole(5, roles[4]));
        familyRoles.add(new FamilyRole(6, roles[5]));
        familyRoles.add(new FamilyRole(7, roles[6]));
        // Role 1 is added after the others, so the ids read 2, 3, 4, 5, 6, 7, 1.
        familyRoles.add(new FamilyRole(1, roles[0]));
        return familyRoles;
    }

    public static List<FamilyRole> getAvailableFamilyRoles(Context context, long childId) {
        List<FamilyRole> familyRoles = new ArrayList<>();
        String[] roles = context.getResources()
                .getStringArray(R.array.family_role_names);
        FamilyRole father = new FamilyRole(2, roles[1]);
        if (!FamilyStore.hasMatchingMember(childId, father)) {
            familyRoles.add(father);
        }

        FamilyRole mother = new FamilyRole(3, roles[2]);
        if (!FamilyStore.hasMatchingMember(childId, mother)) {
            familyRoles.add(mother);
        }

        FamilyRole paternalGrandfather = new FamilyRole(4, roles[3]);
        if (!FamilyStore.hasMatchingMember(childId, paternalGrandfather)) {
            familyRoles.add(paternalGrandfather);
        }

        FamilyRole paternalGrandmother = new FamilyRole(5, roles[4]);
        if (!FamilyStore.hasMatchingMember(childId, paternalGrandmother)) {
            familyRoles.add(paternalGrandmother);
        }

        FamilyRole maternalGrandfather = new FamilyRole(6, roles[5]);
        if (!FamilyStore.hasMatchingMember(childId, maternalGrandfather)) {
            familyRoles.add(maternalGrandfather);
        }

        FamilyRole maternalGrandmother = new FamilyRole(7, roles[6]);
        if (!FamilyStore.hasMatchingMember(childId, maternalGrandmother)) {
            familyRoles.add(maternalGrandmother);
        }

        // Role 1 is appended without a FamilyStore check, so it is always offered.
        familyRoles.add(new FamilyRole(1, roles[0]));

        return familyRoles;
    }
}
