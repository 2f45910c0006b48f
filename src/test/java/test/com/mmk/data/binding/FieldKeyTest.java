/*
 * Tests FieldKey, which reads and writes values that classes expose through @Field annotations on
 * getters, static constants and plain fields. Office is the source object: a fresh instance is
 * built before each test and the COUNT, NAME and FORMATTEDDATE keys are looked up from it. The
 * tests read and write values through these keys, and expect FieldException when a write is
 * rejected. They also copy Office values into TestDataObject and TestDataObjectLinked through
 * getData, with fields matched by key and by id. The ApplicationContext stub only has to supply a
 * date format.
 */
package test.com.mmk.data.binding;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.DatabaseItem;
import com.pellalix.data.FieldProvider;
import com.pellalix.data.MeasurementSystem;
import com.pellalix.data.Repository;
import com.pellalix.data.StoreProvider;
import com.pellalix.data.binding.FieldKey;
import com.pellalix.data.binding.annotations.Field;
import com.pellalix.data.binding.annotations.Fields;
import com.pellalix.data.store.Store;
import com.pellalix.system.Identifiable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FieldKeyTest {

	/**
	 * Source object with a fixed name and id, used on its own and as the provider that Office
	 * links to.
	 */
	public static class Owner extends FieldProvider{
		
		public static final String NAME="NAME";
		public static final String ID="ID";
		private String name="John Smith";
		private int id=12343;
		
		@Field(key=NAME)
		public String getName() {
			return name;
		}
		/**
		 * Widens the int id to long, so the value read through FieldKey is a Long (12343L);
		 * getAllFieldKeysAndValues compares it against a Long.
		 */
		@Override
		@Field(key=ID)
		public long getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
	}
	
	public static class Office extends FieldProvider{

		/**
		 * Starts at -1, so countFieldContainsValue sees a non-null value even before any setter
		 * runs.
		 */
		int count=-1;
		Owner owner = new Owner();
		
		/**
		 * Paired with setCount below; keyForCountIsReadWrite expects this key not to be read-only.
		 * NAME has no setter and must reject writes.
		 */
		@Field(key=COUNT, isListedInFilterUI=false)
		public int getCount() {
			return count;
		}
		public void setCount(int param) {
			count = param;
		}
		@Field(key=NAME,isListedInFilterUI=true)		
		public String getName() {
			return NAMEVALUE;
		}
		
		/**
		 * The four ADDRESSPART constants share one key and are told apart by id.
		 * getByKeyId(ADDRESSPART, ZIP_ID) selects the zip entry, and getData expects ids 1 to 4 to
		 * carry getAddressPart(1) to getAddressPart(4).
		 */
		@Field(id=1,key=ADDRESSPART,useFieldKeyIdAsKey=true)
	    public static final Long ADDRESS_ID = 1l;
		@Field(id=2,key=ADDRESSPART,useFieldKeyIdAsKey=true)
	    public static final long ZIP_ID = 2l;
		@Field(key=ADDRESSPART)
	    public static final long CITY = 3l;
		@Field(key=ADDRESSPART)
	    public static final Long COUNTRY = 4l;
		
		/**
		 * These constants have no key. The tests expect getPropertyValue to supply their values,
		 * 1.123 and 2.123, to the TestDataObject fields with ids 5 and 6.
		 */
		@Field
		public static final long LONGITUDE = 5l;
		@Field
		public static final long LATITUDE = 6l;
		
		/**
		 * Dispatches on the part id. Any id other than the four ADDRESSPART constants throws
		 * IllegalStateException, and only the zip part is backed by a mutable field.
		 */
		public Object getAddressPart(long part){
			
			if(part==ADDRESS_ID){
				
				return "Sample Street 7";
			}
			else if(part==ZIP_ID){
				
				return zip;
			}
			else if (part==CITY){
				
				return "Zagreb";
			}
			else if (part==COUNTRY){
				
				return "Croatia";
			}else
				throw new IllegalStateException("there is no part ["+part+"]");
		}
		/**
		 * Starts as the Long 10000L. Only setAddressPart with ZIP_ID replaces it; other ids are
		 * ignored without error.
		 */
		Object zip = 10000L;
		public void setAddressPart(long part, Object value){
			if(part==ZIP_ID)
				zip = value;
		}
		Date date;
		public void setDate(Date d){
			date = d;
		}
		
		/**
		 * Needs the context for its date format and formats the date stored by setDate, which init
		 * sets before every test.
		 */
		@Field(key=FORMATTEDDATE, shouldUseContext=true)
		public String getFormatedDate(ApplicationContext app){
			
			return app.getDefaultDateFormat().format(date);
		}
		/**
		 * Marks Owner as a linked provider; linkedObjectMapsToDataObject expects Owner's NAME to
		 * be reached through this getter.
		 */
		@com.pellalix.data.binding.annotations.FieldProvider()
		public Owner getOwner(){
			return owner;
		}
		/**
		 * Returns null for any id other than LONGITUDE and LATITUDE.
		 */
		public Object getPropertyValue(long pid){
			if(pid==LONGITUDE)
				return 1.123;
			else if (pid==LATITUDE)
				return 2.123;
			return null;
		}
		@Override
		public long getId() {
			return 0;
		}
		
	}
	
	/**
	 * Target type for getData: each field is filled from the Office value with the matching key
	 * and/or id. The fields are package-private and have no setters.
	 */
	public static class TestDataObject{
		
		@Field(key=COUNT)
		int count;
		@Field(key=NAME)
		String name;
		@Field(id=1l,key=ADDRESSPART)
		String address;
		
		@Field(id=2l,key=ADDRESSPART)
		long zipcode;
		@Field(id=3l,key=ADDRESSPART)
		String city;
		@Field(id=4l,key=ADDRESSPART)
		String country;
		@Field(id=5l)
		double longitude;
		@Field(id=6l)
		double latitude;
	}
	public static class TestDataObjectLinked{
		
		@Field(key=NAME)
		String name;
		@Field(id=1l,key=ADDRESSPART)
		String address;
		/**
		 * Resolves NAME on the linked Owner, giving "John Smith" rather than Office's "Name".
		 */
		@Field(key=NAME, linkedProvider=Owner.class)
		String ownerName;
	}
	
	/**
	 * getName carries three keys and getCount one, so multipleKeyOnGetter expects four FieldKeys.
	 */
	public static class TestRepetableAnotationsData  {
		
		@Fields({
		    @Field(key=IME),
		    @Field(key=NAME),
		    @Field(key=NOME)
		})
		public String getName(){
			return NAMEVALUE;
		}
		
		@Field(key=COUNT)
		public int getCount(){
			return 10;
		}
	}
	
	final static String COUNT="COUNT", NAME="NAME", ADDRESSPART="ADDRESSPART", IME="IME", NOME="NOME",
			FORMATTEDDATE="FORMATEDDATE";
	final static int COUNTVALUE=-1;
	final static String NAMEVALUE="Name";
	final static String OWNERNAMEVALUE="John Smith";
	
	/**
	 * Stub context: only getDefaultDateFormat returns something usable, a new ddMMYYYY formatter
	 * on each call; every other method returns null or zero.
	 */
	ApplicationContext app = new ApplicationContext() {
		
		@Override
		public long getUserId() {
			return 0;
		}
		
		@Override
		public String getStringProperty(Long propertyKey) {
			return null;
		}
		
		@Override
		public long getServiceId() {
			return 0;
		}
		
		@Override
		public Object getMutex() {
			return null;
		}
		
		@Override
		public long getLongProperty(Long propertyKey) {
			return 0;
		}
		
		@Override
		public Locale getLocale() {
			return null;
		}
		
		@Override
		public int getIntProperty(Long propertyKey) {
			return 0;
		}
		
		@Override
		public DateFormat getDefaultDateFormat() {
			
			return new SimpleDateFormat("ddMMYYYY");
		}
		
		@Override
		public <T extends DatabaseItem> Repository<T> getRepository(Class<T> clazz) {
			return null;
		}
		
		@Override
		public <T extends Identifiable> StoreProvider<T> findStoreProvider(Class<T> clazz) {
			return null;
		}
		
		@Override
		public <T extends Identifiable> Store<T> findStore(Class<T> clazz) {
			return null;
		}
		
		@Override
		public MeasurementSystem getDefaultMeasurementUnit() {
			return null;
		}
		
		@Override
		public long getCompanyId() {
			return 0;
		}
	};
	Office businessObject;
	FieldKey countFieldRW, nameFieldRO, addressFieldRO,zipFieldRO, formattedDateRO;
	Collection<FieldKey> filterkeys;
	/**
	 * Runs before every test, so values written through setValue never carry over. Calendar months
	 * are zero-based, so (2019, 3, 4) is 4 April 2019.
	 */
	@Before
	public void init(){
		
		businessObject=new Office();
		
		Calendar c = Calendar.getInstance();
		c.set(2019, 3, 4);
		businessObject.setDate(c.getTime());
		
		countFieldRW = FieldKey.getByKey(COUNT, Office.class);
		
		nameFieldRO = FieldKey.getByKey(NAME, Office.class);
		
		formattedDateRO = FieldKey.getByKey(FORMATTEDDATE, Office.class);
		
		filterkeys = FieldKey.getAllFilterFieldKeys(Office.class);
	}
	
	@Test
	public void keyFieldForCountIsDetectedInFieldProvider(){
		
		Assert.assertNotNull(countFieldRW);
	}
	@Test
	public void keyForCountHasCorrectAttributes(){
		
		Assert.assertEquals(countFieldRW.getKey(),COUNT);
	}
	@Test
	public void keyForCountIsReadWrite(){
		
		
		Assert.assertEquals(countFieldRW.isReadOnly(),false);
	}
	@Test
	public void setterMethodWorks(){
		
		// The count getter takes no context, so getValue is passed null here; each write must be
		// visible in the next read.
		countFieldRW.setValue(businessObject,app,2);
		Assert.assertEquals(2, countFieldRW.getValue(businessObject, null));
		
		countFieldRW.setValue(businessObject,app,3);
		Assert.assertEquals(3, countFieldRW.getValue(businessObject, null));
	}
	
	@Test
	public void setterThatUsesIdAsKey(){
		
		// The test expects the write to reach setAddressPart(2, 21000L), replacing zip, and the
		// read to return the same Long.
		FieldKey zipField = FieldKey.getByKeyId(ADDRESSPART, Office.ZIP_ID, Office.class);
		zipField.setValue(businessObject, app, 21000L);
		Assert.assertEquals(21000L, zipField.getValue(businessObject, app));
	}
	
	@Test(expected=FieldKey.FieldException.class)
	public void failingSetterIsReported(){
		
		// An int setter given a String must surface as FieldException, not as a raw reflection
		// error.
		countFieldRW.setValue(businessObject, app, "three");
	}
	
	@Test
	public void getterThatUsesContext(){
		
		// 4 April 2019 through ddMMYYYY gives day "04", month "04" and year "2019", so the
		// expected value is "04042019".
		String s = (String) formattedDateRO.getValue(businessObject, app);
		Assert.assertEquals("04042019", s);
	}
	
	@Test
	public void getAllFieldKeysAndValues(){
		
		// The id is stored as the long literal 12343l so that equals matches the boxed Long from
		// getId; an Integer 12343 would not be equal.
		Map<String,?super Object> orginalMap = new HashMap<String, Object>();
		orginalMap.put(Owner.NAME, OWNERNAMEVALUE);
		orginalMap.put(Owner.ID, 12343l);
		
		Map<String, ?> receivedMap = FieldKey.getAllFieldKeysAndValues(new Owner(), app);
		
		Assert.assertNotNull("Received Map is null", receivedMap);
		
		Assert.assertEquals(orginalMap.size(), receivedMap.size());
		
		// Together with the size check above, this makes the two key sets identical.
		Assert.assertTrue("Missing keys in received map",orginalMap.keySet().containsAll(receivedMap.keySet()));
		
		Assert.assertEquals(orginalMap.get(Owner.NAME), receivedMap.get(Owner.NAME));		
		Assert.assertEquals(orginalMap.get(Owner.ID), receivedMap.get(Owner.ID));
	}
	
	@Test
	public void countFieldContainsValue(){
		
		Assert.assertNotNull(countFieldRW.getValue(businessObject,null));
	}
	@Test
	public void nameFieldContainsValue(){
		
		Assert.assertNotNull(nameFieldRO.getValue(businessObject, null));
	}
	
	@Test(expected=FieldKey.FieldException.class)
	public void nameCanNotBeWritten(){
		
		// Office has no setName, so the NAME key is read-only and the write must throw.
		nameFieldRO.setValue(businessObject, app, "new name");
	}
	
	@Test
	public void businessObjectMapsToDataObject(){
		
		// One source object in the list must give exactly one data object.
		Collection<TestDataObject> dataObjects = FieldKey.getData(Arrays.asList(businessObject), TestDataObject.class,app);
		
		Assert.assertEquals(1,dataObjects.size());
		
		TestDataObject dO = dataObjects.iterator().next();
		
		Assert.assertEquals(dO.count, businessObject.count);
		Assert.assertEquals(dO.name, businessObject.getName());
		Assert.assertEquals(dO.address, businessObject.getAddressPart(Office.ADDRESS_ID));
		// The cast boxes the primitive zipcode to Long so assertEquals compares it with the Long
		// 10000L from getAddressPart.
		Assert.assertEquals((Long)dO.zipcode, businessObject.getAddressPart(Office.ZIP_ID));
		Assert.assertEquals(dO.city, businessObject.getAddressPart(Office.CITY));
		Assert.assertEquals(dO.country, businessObject.getAddressPart(Office.COUNTRY));
		
		Assert.assertEquals((Double)dO.longitude, businessObject.getPropertyValue(Office.LONGITUDE));
		Assert.assertEquals((Double)dO.latitude, businessObject.getPropertyValue(Office.LATITUDE));
	}
	
	@Test
	public void linkedObjectMapsToDataObject(){
		
		Collection<TestDataObjectLinked> dataObjects = FieldKey.getData(Arrays.asList(businessObject), TestDataObjectLinked.class,app);
		
		Assert.assertEquals(1,dataObjects.size());
		
		TestDataObjectLinked dO = dataObjects.iterator().next();
		
		Assert.assertEquals(dO.name, businessObject.getName());
		Assert.assertEquals(dO.address, businessObject.getAddressPart(Office.ADDRESS_ID));
		// Owner's name comes through the FieldProvider-annotated getOwner.
		Assert.assertEquals(dO.ownerName, businessObject.getOwner().getName());
	}
	

	@Test
	public void multipleKeyOnGetter(){
		
		TestRepetableAnotationsData testDataClass=new TestRepetableAnotationsData();
		
		// Counts the keys declared on the class itself, so no instance values are read.
		Collection<FieldKey> repeatableAnotations = FieldKey.getAllFieldKeys(testDataClass.getClass());
		
		Assert.assertEquals(4,repeatableAnotations.size());
	}
	@Test
	public void longitudeAndLatitudeValuesAreCorrect(){
		
		Collection<TestDataObject> dataObjects = FieldKey.getData(Arrays.asList(businessObject), TestDataObject.class,app);
		TestDataObject dO = dataObjects.iterator().next();
		// Doubles are compared within a tolerance of 0.01.
		Assert.assertEquals(2.123, dO.latitude, 0.01);
		Assert.assertEquals(1.123, dO.longitude, 0.01);
	}
}
