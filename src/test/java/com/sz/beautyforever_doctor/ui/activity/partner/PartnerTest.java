/*
 * A Robolectric test that opens the page with the business-cooperation title and checks that each
 * expected department, contact and number appears somewhere in its shown text.
 */
package com.sz.beautyforever_doctor.ui.activity.partner;

import android.content.Intent;

import com.sz.beautyforever_doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.activity.myWorkbench.WorkbenchUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PartnerTest {

    // Business cooperation lists the departments with their contacts.
    @Test
    public void businessContacts() {
        StubServer s = reset();
        BusinessOrAgreementActivity a = start(BusinessOrAgreementActivity.class, new Intent().putExtra("title", "商务合作"));
        assertEquals("商务合作", text(a, R.id.title));
        assertNotNull(s.last("/common/for-commerce"));
        // All shown texts are joined, so each value may sit in any view; the value itself serves
        // as the failure message.
        String all = String.join("|", texts(a));
        for (String v : new String[]{"市场合作部", "陈经理", "0755-86000001", "13800138001", "QQ 800100", "医院入驻部"}) {
            assertEquals(v, true, all.contains(v));
        }
    }
}
