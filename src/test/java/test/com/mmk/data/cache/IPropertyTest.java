package test.com.mmk.data.cache;

import com.pellalix.data.IProperty;
import com.pellalix.data.collections.TLongMap;
import com.pellalix.data.property.PropertyMapImpl;
import com.pellalix.system.Identifiable;

import java.util.Collections;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class IPropertyTest {

	@Test
	public void property_map_keeps_properties_by_type_and_removes_every_match() {
		PropertyMapImpl map = new PropertyMapImpl(10, 0.5f);
		for (long type = 1; type <= 4; type++) {
			IProperty<?> p = Mockito.mock(IProperty.class);
			// Ids are 11 to 14 and types 1 to 4. The map is keyed by type, so get(2) gives id 12
			// and getByPropertyId(13) gives type 3.
			Mockito.when(p.getId()).thenReturn(10 + type);
			Mockito.when(p.getPropertyTypeId()).thenReturn(type);
			map.put(p);
		}
		Assert.assertEquals(12, map.get(2L).getId());
		Assert.assertEquals(3, map.getByPropertyId(13).getPropertyTypeId());
		Assert.assertEquals(4, map.valuesArray().length);
		// The plain map must hold the very instance it was given.
		TLongMap<Identifiable> plain = new TLongMap<>(4, 0.5f);
		plain.put(map.get(2L));
		Assert.assertSame(map.get(2L), plain.valuesArray()[0]);
		// removeIf drops every match (types 2 to 4), leaving only key 1.
		map.removeIf(p -> p.getPropertyTypeId() > 1);
		Assert.assertEquals(Collections.singleton(1L), map.keySet());
	}
}
