package com.jaltatec.appyrestaurants.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.jaltatec.appyrestaurants.db.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PojoInfoDataTest {

	@Test
	public void restaurantsAreMergedByNameAndCountedByWhatTheyHave() {
		PojoInfoData info = new Gson().fromJson("{"
				+ "\"emails\":[{\"name\":\"A\",\"email\":\"a@x.com\"}],"
				+ "\"phones\":[{\"name\":\"B\",\"phone\":\"222\",\"original\":\"2-22\"},"
				+ "{\"name\":\"A\",\"phone\":\"111\",\"original\":\"1-11\"}],"
				+ "\"locations\":[{\"name\":\"A\",\"latitude\":\"45.5\",\"longitude\":\"9.25\",\"address\":\"O'Hara St\"}]}",
				PojoInfoData.class);

		// The phones list is the longest, so it drives the result; the others join by name.
		ArrayList<Restaurant> restaurants = info.getRestaurantsInfo();
		assertEquals(2, restaurants.size());
		Restaurant b = restaurants.get(0);
		Restaurant a = restaurants.get(1);
		assertEquals("222", b.getPhone());
		assertNull(b.getAddress());
		assertEquals("a@x.com", a.getEmail());
		assertEquals(9.25, a.getLng(), 0);

		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.openDB();
		db.saveRestaurants(restaurants);
		assertEquals(2, db.getRestaurantsPhonesCnt());
		assertEquals(1, db.getRestaurantsEmailsCnt());
		assertEquals(1, db.getRestaurantsAddressesCnt());
		assertEquals("O'Hara St", db.getRestaurants().get(1).getAddress());
		db.closeDB();
	}
}
