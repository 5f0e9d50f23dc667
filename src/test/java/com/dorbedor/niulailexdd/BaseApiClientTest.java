package com.dorbedor.niulailexdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbedor.niulailexdd.entity.AdvertisementlistEntity;
import com.dorbedor.niulailexdd.entity.AdvertisementlistInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;
import standin.phone.PhoneTest;

/** One BaseApiClient call end to end: QYRestClient, the xUtils stand-in, the stand-in server, the entity. */
public class BaseApiClientTest extends PhoneTest {

	@Test
	public void adListArrivesParsedOnTheMainThreadAndIsCached() {
		final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		final Object[] got = new Object[2];
		BaseApiClient.ClientCallback callback = new BaseApiClient.ClientCallback() {
			public void onSuccess(Object data) {
				got[got[0] == null ? 0 : 1] = data;
			}
			public void onFailure(String message) { }
			public void onError(Exception e) { }
		};
		Phone phone = new Phone(); // made before the call, so that idle() waits for its reply
		BaseApiClient.doadvertisementlist(app, "2", callback);
		assertEquals(null, got[0]); // the reply comes later, on the main looper
		phone.idle();
		AdvertisementlistEntity ads = (AdvertisementlistEntity) got[0];
		assertEquals(1, ads.status);
		assertFalse(ads.data.isEmpty());
		for (AdvertisementlistInfo ad : ads.data)
			assertEquals("2", ad.section);
		assertEquals(serverPost("?m=Product&a=doadvertisementlist", "section", "2").getAsJsonArray("data").size(), ads.data.size());

		BaseApiClient.doadvertisementlist(app, "2", callback); // a cache hit answers at once
		assertTrue(got[1] instanceof AdvertisementlistEntity);
		assertEquals(ads.data.size(), ((AdvertisementlistEntity) got[1]).data.size());
	}
}
