package com.ralroria.dilemu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.ralroria.dilemu.http.model.HttpUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local stores the start rests on: the stored user and the growth standards. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void theStoredTokenIsEncryptedAndReadsBackPlainEveryTime() {
        HttpUserInfo info = new HttpUserInfo();
        info.id = 7;
        info.userToken = "token-7";
        info.nickname = "Mum";
        UserChildHelper.saveUser(info);

        assertEquals("token-7", UserChildHelper.getCurrentUser().getUserToken());
        assertEquals("token-7", UserChildHelper.getCurrentUser().getUserToken());
        UserChildHelper.setCurrentNickname("Mama");
        UserChildHelper.setCurrentAvatarUrl("a.jpg");
        assertEquals("token-7", UserChildHelper.getCurrentUser().getUserToken());
        assertEquals("Mama", UserChildHelper.getCurrentUser().getUserName());
        // what the database holds is not the plain token
        DaoManager.getInstance().getDaoSession().clear();
        assertNotEquals("token-7", DaoManager.getInstance().getDaoSession().getUserDao().loadAll().get(0).getUserToken());
        assertEquals(7, UserChildHelper.getCurrentUserId());

        UserChildHelper.clearUser();
        assertEquals(-1, UserChildHelper.getCurrentUserId());
    }

    @Test
    public void growthStandardsImportOnceAndClassifyByBand() {
        Context context = RuntimeEnvironment.getApplication();
        HeightWeightStore.importStandards(context);
        int rows = HeightWeightStore.loadHeightStandards(1).size();
        HeightWeightStore.importStandards(context);
        assertEquals(rows, HeightWeightStore.loadHeightStandards(1).size());

        // a boy of 95 days is compared with the 3-month row: median 61.4 cm, +1 SD 63.5, +2 SD 65.5
        assertEquals(HeightWeightStore.STATUS_NORMAL, HeightWeightStore.getHeightLevel(1, 95, 61.4f));
        assertEquals(HeightWeightStore.STATUS_HIGH_NORMAL, HeightWeightStore.getHeightLevel(1, 95, 64f));
        assertEquals(HeightWeightStore.STATUS_EXCESSIVE, HeightWeightStore.getHeightLevel(1, 95, 70f));
        assertEquals(HeightWeightStore.STATUS_SEVERE, HeightWeightStore.getHeightLevel(1, 95, 50f));
        // girls (gender 2) have their own rows: 62.5 cm is within 1 SD for a boy of 3 months, above +1 SD for a girl
        assertNotEquals(HeightWeightStore.getHeightLevel(1, 95, 62.5f), HeightWeightStore.getHeightLevel(2, 95, 62.5f));
        assertEquals(HeightWeightStore.STATUS_NORMAL, HeightWeightStore.getWeightLevel(1, 95, 6.4f));
    }
}
