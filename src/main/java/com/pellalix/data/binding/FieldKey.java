/*
 * Describes one bindable field of a business class (its key, numeric id, getter, optional setter,
 * and filter and export flags) and reads, writes and translates its value by reflection. Keys come
 * either from the public constructors or from @Field annotations on a class's declared methods and
 * fields. Static maps shared by all callers cache them per class. Lookups by key and id walk up
 * the superclass chain. createDataObject copies values from a business object into the
 * @Field-annotated fields of a new data object, optionally through a @FieldProvider method.
 */
package com.pellalix.data.binding;

import com.google.common.base.Strings;
import com.pellalix.core.ApplicationContext;
import com.pellalix.data.Filter;
import com.pellalix.data.Translatable;
import com.pellalix.data.binding.annotations.Field;
import com.pellalix.data.binding.annotations.FieldProvider;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

/**
 * Field keys and values and generic support for business objects. This class is
 * needed to support a generic View Model for every business object, so a data
 * object has a few methods to detect what fields is has and what values are the
 * relevant values for the given fields.
 * 
 *
 */
public class FieldKey implements Translatable {

	/**
	 * Shortcut where the key doubles as the name and the field type is String; all flags take the
	 * defaults of the long constructor.
	 */
	public FieldKey(String key, long id, Class<?> typeClass) {
		this(id, key, key, String.class, typeClass);
	}

	public FieldKey(long id, String key, String name, Class<?> fieldClass, Class<?> typeClass) {
		this(id, key, name, fieldClass, false, true, true, false, null, null, typeClass);
	}

	public FieldKey(long id, String key, String name, Class<?> fieldClass, boolean useIdAsKey, Class<?> typeClass) {
		this(id, key, name, fieldClass, useIdAsKey, true, true, false, null, null, typeClass);
	}

	public FieldKey(long id, String key, String name, Class<?> fieldClass, boolean useIdAsKey,
			boolean isListedInFilterUI, Class<?> typeClass) {
		this(id, key, name, fieldClass, useIdAsKey, isListedInFilterUI, true, false, null, null, typeClass);
	}

	/**
	 * Getter and setter names may be null, in which case get or set plus the key is tried. The
	 * translation id is the owner class's simple name, a dot and the name, e.g. Invoice.Amount.
	 */
	public FieldKey(long id, String key, String name, Class<?> fieldClass, boolean useIdAsKey,
			boolean isListedInFilterUI, boolean isExportable, boolean isReadOnly, String getterMethodName,
			String setterMethodName, Class<?> typeClass) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.isReadOnly = isReadOnly;
		this.setExportable(isExportable);
		this.fieldClass = fieldClass;
		setUseIdAsKey(useIdAsKey);
		this.isListedInFilterUI = isListedInFilterUI;
		this.shouldUseContext = false;
		fieldOwnerClass = typeClass;

		// Reads fieldClass, so it must follow the assignment above.
		this.initDefaultMatchRule();
		this.translationId = fieldOwnerClass.getSimpleName() + "." + this.name;

		// it is important to finish the initialization with getter and setter
		// definition at the end!
		this.initGetter(getterMethodName);
		// The setter search reads getMethodArgs, whose length is fixed by useFieldKeyIdAsKey and
		// by the shouldUseContext flag that getter detection may set.
		this.initSetter(setterMethodName);
	}

	/**
	 * Marks a key without an id. Passed to getByKeyId it matches any id, and on an annotated long
	 * field it makes the id be read from the field's value.
	 */
	private static final int UNDEFINED = -1;

	private String name;
	private long id;
	private String key;
	private Class<?> fieldClass;
	private Method setterMethod;
	private Method getterMethod;
	private boolean isReadOnly;
	private boolean isExportable;
	private boolean useFieldKeyIdAsKey;
	private boolean isListedInFilterUI;
	private int defaultMatchRule;
	private String translationId;
	private boolean shouldUseContext;
	private Class<?> linkedProvider;

	/**
	 * Named values for the boolean constructor arguments, so calls read clearly.
	 */
	public static final boolean IS_LISTED_IN_FILTER_UI = true;
	public static final boolean NOT_LISTED_IN_FILTER_UI = false;

	public static final boolean USE_ID_AS_KEY = true;
	public static final boolean NOT_USE_ID_AS_KEY = false;

	public static final boolean IS_EXPORTABLE = true;
	public static final boolean NOT_EXPORTABLE = false;

	public static final boolean IS_READONLY = true;
	public static final boolean IS_READWRITE = false;

	/**
	 * Bundles cached by language code, shared by every FieldKey.
	 */
	private static Map<String, ResourceBundle> resourceBundles = new HashMap<String, ResourceBundle>();
	public static final String DEFAULT_KEY_FOR_FIELDS = "PROPERTYVALUE";

	/**
	 * Per-class cache of keys, filled by getAllFieldKeys.
	 */
	private static Map<Class<?>, List<FieldKey>> classFieldsMap = new HashMap<>();

	/**
	 * Collects FieldKeySet from Class.
	 * 
	 * @param clazz
	 * @return
	 */
    public static List<FieldKey> getAllFieldKeys(Class<?> clazz) {
        List<FieldKey> fieldKeys;
        // Locking the map means each class is scanned once, even when several threads ask at the
        // same time; every caller then gets the same list instance.
        synchronized (classFieldsMap) {
            fieldKeys = classFieldsMap.get(clazz);
            if (fieldKeys == null) {
                fieldKeys = getAllFieldKeysFromAnnotation(clazz);
                classFieldsMap.put(clazz, fieldKeys);
            }
        }
        return fieldKeys;
    }

	/**
	 * Collects FieldKeySet from Class.
	 * 
	 * @param clazz
	 * @return
	 */
	public static Collection<FieldKey> getAllFilterFieldKeys(Class<?> clazz) {
		// Builds a new list, so filtering never alters the cached one.
		return getAllFieldKeys(clazz).stream().filter(fk -> fk.isListedInFilterUIs()).collect(Collectors.toList());
	}

	/**
	 * Collects FieldKeySet from Class. Uses metadata from annotations for the
	 * given class type
	 * 
	 * @param clazz
	 * @return
	 */
	public static List<FieldKey> getAllFieldKeysFromAnnotation(Class<?> clazz) {
		// Only members declared directly on clazz are scanned; inherited keys are reached later by
		// getByKeyId walking superclasses. Methods come first, then fields, and each @Field that
		// getAnnotationsByType returns gives one key.
		List<FieldKey> fieldKeys = new ArrayList<FieldKey>();
		// methods
		for (Method m : clazz.getDeclaredMethods()) {
			// loop through the available Field annotations
			for (Field f : m.getAnnotationsByType(Field.class)) {
				// create the FieldKey using the annotation data and the method
				// of the field
				fieldKeys.add(new FieldKey(f, m));
			}
		}

		// fields
		for (java.lang.reflect.Field fi : clazz.getDeclaredFields()) {
			// Lets initDefaultsFromClassMember read the value of a non-public field.
			fi.setAccessible(true);

			// loop through the available Field annotations
			for (Field f : fi.getAnnotationsByType(Field.class)) {
				// create the FieldKey using the annotation data and the field
				fieldKeys.add(new FieldKey(f, fi));
			}
		}
		return fieldKeys;
	}

	/**
	 * Returns FieldKeys as a Map of <key, Value>.
	 * 
	 * @param businessObject
	 * @param appContext
	 * @return
	 */
	public static Map<String, ?> getAllFieldKeysAndValues(Object businessObject, ApplicationContext appContext) {
		// All id-keyed fields share the key PROPERTYVALUE, so they are stored under their id
		// instead, e.g. id 42 becomes "42". Other keys use the key text, and a repeated key keeps
		// the last value.
		Map<String, ? super Object> datas = new HashMap<String, Object>(15, 0.75f);
		List<FieldKey> fieldKeys = FieldKey.getAllFieldKeys(businessObject.getClass());
		for (FieldKey fk : fieldKeys) {
			if (fk.getKey().equals(DEFAULT_KEY_FOR_FIELDS)) {
				datas.put(String.valueOf(fk.getId()), fk.getValue(businessObject, appContext));
			} else {
				datas.put(fk.getKey(), fk.getValue(businessObject, appContext));
			}
		}
		return datas;
	}

	public static <T, E> Collection<E> getData(Collection<T> businessObjects, Class<E> dataClazz,
			ApplicationContext app) {
		// Maps each business object, in order, to a new instance of dataClazz via
		// createDataObject.
		return businessObjects.stream().map(t -> createDataObject(t, dataClazz, app)).collect(Collectors.toList());
	}

	/**
	 * Allows that one can create DataObject from Business Object by mapping fields
	 * to fields by Field annotation.
	 * 
	 * @param bObject
	 * @param doClazz
	 * @param application
	 * @return
	 */
	public static <T, E> T createDataObject(E bObject, Class<T> doClazz, ApplicationContext application) {
		T dataObject;
		try {
			// Needs an accessible no-argument constructor; any failure is printed and rethrown as
			// DataObjectNotCreatable.
			dataObject = doClazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataObjectNotCreatable(
					new StringBuilder("Couldn't make new instance of [").append(doClazz).append("]")
							.append(". Reason:").append(e.toString()).toString());
		}
		// Each annotated field of the data class gets the value its @Field names, read from the
		// business object or from a linked provider object.
		for (Map.Entry<Field, java.lang.reflect.Field> entry : getAllDeclaredFieldMappings(doClazz).entrySet()) {
			Object value = getValueForField(bObject, application, entry.getKey());
			java.lang.reflect.Field f = entry.getValue();
			f.setAccessible(true);
			try {
                f.set(dataObject, value);
            } catch (Exception e) {
                throw new DataObjectNotCreatable(new StringBuilder("Couldn't set the value [").append(value)
                        .append("] on [").append(doClazz).append("]. Reason:").append(e).toString());
            }
		}
		return dataObject;
	}

	/**
	 * Can call linked provider methods on businessObjects.
	 * 
	 * @param bObject
	 * @param linkedClass
	 * @param application
	 * @return
	 */
	private static <T> T getProviderObject(Object bObject, Class<T> linkedClass, ApplicationContext application) {
		try {
			// A provider method with one parameter receives the ApplicationContext; any other is
			// called without arguments. Every failure is printed and turns into a null result.
			Method m = getProviderMethod(linkedClass, bObject.getClass());
			if (m.getParameterCount() == 1) {
				return (T) m.invoke(bObject, application);
			} else {
				return (T) m.invoke(bObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	static Map<Class<?>, Map<Class<?>, Method>> providerMethodCache = new HashMap<>();

	/**
	 * Searching for FieldProvider method.
	 * 
	 * @param linkedClass
	 * @param objectClass
	 * @return
	 */
	private static synchronized Method getProviderMethod(Class<?> linkedClass, Class<?> objectClass) {
		// Hits return at once. Only found methods are stored, so a miss scans the declared methods
		// again on each call.
		Map<Class<?>, Method> boProviderCache = providerMethodCache.get(objectClass);

		if (boProviderCache != null) {
			Method linkedProviderMethod = boProviderCache.get(linkedClass);
			if (linkedProviderMethod != null) {
				return linkedProviderMethod;
			}
		} else {
			boProviderCache = new HashMap<>();
			providerMethodCache.put(objectClass, boProviderCache);
		}

		for (Method m : objectClass.getDeclaredMethods()) {
			if (m.getAnnotation(FieldProvider.class) != null) {
				// The return type must be exactly the linked class; a subclass does not match.
				if (m.getReturnType() == linkedClass) {
					// TODO also check the parameters -> businessObject and
					// ApplicationContext (if applicable)
					m.setAccessible(true);
					boProviderCache.put(linkedClass, m);
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * Looks the annotation's key and id up on its linked provider class when one is set, else on
	 * defaultClass.
	 */
	public static FieldKey getFieldKeyForField(Field f, Class<?> defaultClass) {
		Class<?> boClass = defaultClass;
		if (f.linkedProvider() != Object.class && f.linkedProvider() != defaultClass.getClass()) {
			boClass = f.linkedProvider();
		}
		return FieldKey.getByKeyId(f.key(), f.id(), boClass);
	}

	/**
	 * Returns value for a field by a business object
	 * 
	 * @param bObject
	 * @param application
	 * @param f
	 * @return
	 */
	private static <E> Object getValueForField(E bObject, ApplicationContext application, Field f) {
		// find the object containing the field for the mapping
		Object businessObject;
		// A linked provider other than Object or the object's own class means the value lives on
		// another object, reached through a @FieldProvider method.
		if (f.linkedProvider() != Object.class && f.linkedProvider() != bObject.getClass()) {
			businessObject = getProviderObject(bObject, f.linkedProvider(), application);
		} else {
			businessObject = bObject;
		}

		// get the  field
		String key = f.key().isEmpty() ? DEFAULT_KEY_FOR_FIELDS : f.key();
		// An empty annotation key means an id-keyed field, so PROPERTYVALUE is searched with the
		// annotation's id, superclasses included.
		FieldKey fieldKey = FieldKey.getByKeyId(key, f.id(), businessObject.getClass());

		// get the value for the field
		return fieldKey.getValue(businessObject, application);
	}

	private static Map<Class<?>, Map<Field, java.lang.reflect.Field>> fieldMappingsCache = new HashMap<>();

	/**
	 * Returns a map to connect the new {Field} annotations with the Java
	 * {java.lang.reflect.Field} objects
	 * 
	 * @param clazz
	 * @return
	 */
	private static synchronized Map<Field, java.lang.reflect.Field> getAllDeclaredFieldMappings(Class<?> clazz) {
		// The map is stored before it is filled, but the method is synchronized, so no caller sees
		// it half-built. Only declared fields of clazz count, each giving the single @Field from
		// getAnnotation.
		Map<Field, java.lang.reflect.Field> fieldMap = fieldMappingsCache.get(clazz);
		if (fieldMap == null) {
			fieldMap = new HashMap<>();
			fieldMappingsCache.put(clazz, fieldMap);

            for (java.lang.reflect.Field f : clazz.getDeclaredFields()) {
                if (f.isAnnotationPresent(Field.class)) {
                    Field fd = f.getAnnotation(Field.class);
                    fieldMap.put(fd, f);
                }
            }
			return fieldMap;
		} else
			return fieldMap;
	}

	/**
	 * Thrown by createDataObject when the data object can't be built or filled.
	 */
	public static class DataObjectNotCreatable extends FieldException {

		public DataObjectNotCreatable(String message) {
			super(message);
		}

	}

	/**
	 * Thrown by setValue when no setter was found.
	 */
	public static class FieldIsNotWritable extends FieldException {

		public FieldIsNotWritable(String message) {
			super(message);
		}

	}

	/**
	 * Unchecked base of the field errors, also thrown directly when a setter call fails.
	 */
	public static class FieldException extends RuntimeException {
		public FieldException(String message) {
			super(message);
		}
	}

	/**
	 * Class whose public methods are searched for getter and setter; it also gives the class
	 * loader for bundles and the prefix of the translation id.
	 */
	private Class<?> fieldOwnerClass = null;

	/**
	 * True when the key came from an annotated method rather than a field.
	 */
	private boolean initFromMethod = false;

	/**
	 * Order matters. Key and id are read first because initDefaultsFromClassMember may replace
	 * them, and the name is derived before an empty key falls back to it. fieldClass is taken from
	 * the getter before initSetter uses it as the setter's value type. A key left without a getter
	 * throws NullPointerException.
	 */
	private FieldKey(Field field, Member memberParam) {
		this.id = field.id();
		this.useFieldKeyIdAsKey = field.useFieldKeyIdAsKey();
		this.key = field.key();
		this.initDefaultsFromClassMember(memberParam);
		this.isReadOnly = field.isReadOnly();
		this.isExportable = field.isExportable();
		this.isListedInFilterUI = field.isListedInFilterUI();
		this.shouldUseContext = field.shouldUseContext();
		this.fieldOwnerClass = memberParam.getDeclaringClass();
		this.name = guessName(memberParam, field.name());
		this.linkedProvider = field.linkedProvider();
		// An empty key takes the derived name, e.g. method getPrice with no key gets key Price.
		if (!Strings.isNullOrEmpty(key)) {
			// success
		} else {
			key = name;
		}
		this.translationId = fieldOwnerClass.getSimpleName() + "." + this.name;

		// An annotated method is already the getter; for fields the getter is searched by name,
		// get plus the key unless the annotation names one.
		if (getterMethod == null) { // if the default init from the field is not
									// done yet
			initGetter(field.getter());
		}
		if (getterMethod == null || getterMethod.getReturnType() == null) {
            throw new NullPointerException("Getter needs to be defined!");
        }
        this.fieldClass = getterMethod.getReturnType();

		// setting the default match rule depending on the field class
		initDefaultMatchRule();

		initSetter(field.setter());
	}

	/**
	 * Sets the defaults base on what is the member object
	 * 
	 * @param memberParam
	 */
	private void initDefaultsFromClassMember(Member memberParam) {
		// Method is final, so this test holds only for a Method member.
		if (memberParam.getClass().isAssignableFrom(Method.class)) { // it is a
																		// method
			Method method = (Method) memberParam;
			this.getterMethod = method;
			initFromMethod = true;
		} else if (memberParam.getClass().isAssignableFrom(java.lang.reflect.Field.class) && id == UNDEFINED) {
			java.lang.reflect.Field fi = (java.lang.reflect.Field) memberParam;
			fi.setAccessible(true);
			Class<?> clazz = fi.getType();
			if (clazz == Long.TYPE || clazz == Long.class) {
				try {
					id = (Long) fi.get(null);
					this.useFieldKeyIdAsKey = true;
					if (this.key.isEmpty()) {
						this.key = DEFAULT_KEY_FOR_FIELDS;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes the original name
	 * 
	 * @param member
	 * @param nameParam
	 * @return
	 */
	private static String guessName(Member member, String nameParam) {
		// Without an explicit name, a leading get is cut from the member name, e.g. getPrice gives
		// Price; field names stay as they are.
		if (Strings.isNullOrEmpty(nameParam)) {
			nameParam = member.getName().replaceFirst("^get", "");
		}
		return nameParam;
	}

	private void initDefaultMatchRule() {
		int defaultRule;
		// Number subclasses such as Long default to exact matching, and other classes such as
		// String to case-insensitive contains; an unknown class counts as a number.
		if ((fieldClass == null) || Number.class.isAssignableFrom(fieldClass)) {
			defaultRule = Filter.EQUALS;
		} else {
			defaultRule = Filter.CONTAINS_IGNORE_CASE;
		}
		this.setDefaultMatchRule(defaultRule);
	}

	/**
	 * 
	 * @param defaultName
	 */
	private void initSetter(String defaultName) {
		// Read-only keys get no setter; otherwise the setter's value parameter must accept
		// fieldClass.
		this.setterMethod = isReadOnly ? null : detectMethod(defaultName, false, this.getFieldClass());
	}

	/**
	 * 
	 * @param defaultName
	 */
	private void initGetter(String defaultName) {
		// Id-keyed getters must take a long first; others have no required parameter.
		this.getterMethod = detectMethod(defaultName, true, this.useFieldKeyIdAsKey ? Long.TYPE : null);
	}

	/**
	 * 
	 * @param defaultName
	 * @param isGetter
	 * @param paramClazz type of the first parameter, or null if there is none
	 */
	private Method detectMethod(String defaultName, boolean isGetter, Class<?> paramClazz) {
		String defaultPrefix = isGetter ? "get" : "set";
		// if no alternative getter is defined, the default is used
		if (Strings.isNullOrEmpty(defaultName)) {
			defaultName = defaultPrefix + this.getKey();
		}
		Method method = getMethod(defaultName, paramClazz, isGetter);
		// A missing setter makes the key read-only instead of failing; a missing getter comes back
		// as null for the caller to handle.
		if (method == null) {
			if (isGetter) {
				method = null;
			} else {
				this.isReadOnly = true;
			}
		}
		return method;
	}

	public String getKey() {
		return this.key;
	}

	public long getId() {
		return this.id;
	}

	public boolean isListedInFilterUIs() {
		return isListedInFilterUI;
	}

	public Class<?> getFieldClass() {
		return fieldClass;
	}

	private Method getSetterMethod() {
		return setterMethod;
	}

	public Method getGetterMethod() {
		return getterMethod;
	}

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public void setExportable(boolean isExportable) {
		this.isExportable = isExportable;
	}

	public boolean isExportable() {
		return isExportable;
	}

	public boolean isUseIdAsKey() {
		return useFieldKeyIdAsKey;
	}

	public void setUseIdAsKey(boolean useIdAsKey) {
		this.useFieldKeyIdAsKey = useIdAsKey;
	}

	public int getDefaultMatchRule() {
		return defaultMatchRule;
	}

	public void setDefaultMatchRule(int defaultMatchRule) {
		this.defaultMatchRule = defaultMatchRule;
	}

	/**
	 * Cached argument layout: the id first when id-keyed, then a slot for the context. Its length
	 * is fixed on first use, so getter detection, which sets shouldUseContext, must finish before
	 * anything calls getMethodArgs.
	 */
	private Object[] methodArgs = null;

	/**
	 * Returns method arguments by lazy initialization
	 * 
	 * @return
	 */
	private Object[] getMethodArgs() {
		if (methodArgs == null) {
			int args = 0;
			if (useFieldKeyIdAsKey) {
				args++;
			}
			if (shouldUseContext) {
				args++;
			}

			methodArgs = new Object[args];
			if (args > 0) {
				// The id always takes slot 0; when only the context is used, getGetterArgs
				// overwrites that slot.
				methodArgs[0] = id;
			}
		}
		return methodArgs;
	}

	/**
	 * Sets the Context to be the last parameter
	 * 
	 * @param context
	 * @return
	 */
	private Object[] getGetterArgs(ApplicationContext context) {
		Object[] args = getMethodArgs();
		if (shouldUseContext) {
			// Cloned so the cached array never holds a context, e.g. an id-keyed getter with
			// context is called with [id, context].
			args = args.clone();
			args[args.length - 1] = context;
		}
		return args;
	}

	/**
	 * The value to be the last parameter
	 * 
	 * @param context
	 * @param value
	 * @return
	 */
	private Object[] getSetterArgs(ApplicationContext context, Object value) {
		Object[] args = getGetterArgs(context);
		// The value goes last, e.g. [id, context, value] for a setter found with both.
		args = Arrays.copyOf(args, args.length + 1);
		args[args.length - 1] = value;
		return args;
	}

	public Object getValue(Object fieldProvider, ApplicationContext context) {
		Object[] args = getGetterArgs(context);
		try {
			// Any failure is printed and yields null rather than an exception.
			return getGetterMethod().invoke(fieldProvider, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object getValue(Object fieldProvider, ApplicationContext context, Locale l) {
		Object value = getValue(fieldProvider, context);
		// Only values of the key TYPE are translated, with their text used both as the fallback
		// and as the bundle entry id.
		if (this.getKey().equals("TYPE")) {
			value = translate(value.toString(), l, value.toString());
		}
		return value;
	}

	private String translate(String value, Locale l, String translationId) {
		// Locale.ENGLISH equals only plain en, so en_US still goes to the bundle. A missing bundle
		// or entry gives the value in brackets, e.g. Price becomes [Price].
		if (l != null && !l.equals(Locale.ENGLISH)) {
			ResourceBundle rb;
			try {
				rb = getResourceBundle(l);
				return rb.getString(translationId);
			} catch (MissingResourceException e) {
				return new StringBuilder("[").append(value).append("]").toString();
			}
		} else {
			return value;
		}
	}

	public void setValue(Object fieldProvider, ApplicationContext context, Object value) {
		// Read-only keys have no setter, so writing fails early with FieldIsNotWritable; errors
		// during invocation become FieldException.
		if (getSetterMethod() == null) {
			throw new FieldIsNotWritable(new StringBuilder("Setter is not defined on [").append(this.getKey())
					.append("]").toString());
		}
		Object[] args = getSetterArgs(context, value);
		try {
			getSetterMethod().invoke(fieldProvider, args);
		} catch (Exception e) {
			throw new FieldException(new StringBuilder("Couldn't set the value [").append(value).append("] on [")
					.append(this.getKey()).append("]. Reason:").append(e).toString());
		}
	}

	/**
	 * Scans the owner class's public methods, inherited ones included, by name ignoring case. A
	 * getter's required parameter sits at index 0 and a setter's value after the id and context
	 * slots. A getter may take one extra ApplicationContext parameter, which sets
	 * shouldUseContext; any other extra parameter rules it out. Among matches the most parameters
	 * wins, e.g. getPrice(long, ApplicationContext) beats getPrice(long).
	 */
	private Method getMethod(String methodName, Class<?> paramClass, boolean isGetter) {
		Method chosenMethod = null;
		int chosenMethodParamCount = 0;
		for (Method method : fieldOwnerClass.getMethods()) {
			if (method.getName().equalsIgnoreCase(methodName)) {
				int methodParamsCount = method.getParameterTypes().length;
				// a setter takes the getter's id and context first, the value last
				int paramIndex = isGetter ? 0 : getMethodArgs().length;
				if (paramClass == null
						|| (methodParamsCount > paramIndex && method.getParameterTypes()[paramIndex].isAssignableFrom(paramClass))) {
					boolean useContext = false;
					// E.g. a setter after [id, context] with a value type expects 3 parameters; a
					// getter with no required parameter expects 0.
					int expectedNumberOfParams = (paramClass == null ? 0 : 1) + paramIndex;
					if (isGetter && methodParamsCount > expectedNumberOfParams) {
						if (method.getParameterTypes()[expectedNumberOfParams]
								.isAssignableFrom(ApplicationContext.class)) {
							expectedNumberOfParams++;
							useContext = true;
						} else {
							continue;
						}
					}
					if (methodParamsCount == expectedNumberOfParams) {
						// finally select the method matching the criteria
						if (chosenMethod == null || chosenMethodParamCount < methodParamsCount) {
							chosenMethod = method;
							chosenMethodParamCount = methodParamsCount;
							// Set only when the context variant is chosen, which changes the
							// argument layout of every later call.
							if (useContext) {
								this.shouldUseContext = true;
							}
						}
					}
				}
			}
		}
		return chosenMethod;
	}

	public String getName() {
		// Uses the default display locale, so an English default shows the plain name.
		return getTranslation(Locale.getDefault(Locale.Category.DISPLAY));
	}

	public String getName(Locale locale) {
		return getTranslation(locale);
	}

	public static FieldKey getByKey(String key, Class<?> clazz) {
		return getByKeyId(key, UNDEFINED, clazz);
	}

	/**
	 * Matches by id alone when key is null or empty, otherwise by key with the id equal or
	 * UNDEFINED, e.g. (PROPERTYVALUE, 42) finds the id-keyed key 42. A failed search continues in
	 * the superclass and ends with null after Object.
	 */
	public static FieldKey getByKeyId(String key, long id, Class<?> clazz) {
		List<FieldKey> keys = getAllFieldKeys(clazz);
		for (int i = 0, size = keys.size(); i < size; i++) {
			FieldKey fieldKey = keys.get(i);
			if (((key == null || key.isEmpty()) && fieldKey.getId() == id)
					|| (fieldKey.getKey().equals(key) && (fieldKey.getId() == id || id == UNDEFINED))) {
				return fieldKey;
			}
		}
		if (clazz.getSuperclass() != null) {
			return getByKeyId(key, id, clazz.getSuperclass());
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof FieldKey)) {
			return false;
		} else {
			// Keys are equal when id and key text match, whatever their owner class.
			if (this.getId() == ((FieldKey) obj).getId() && this.getKey().equals(((FieldKey) obj).getKey())) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public int hashCode() {
		// Uses the same id and key as equals; the long id is cut to int.
		return (int) this.getId() + this.getKey().hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}

	private ResourceBundle getResourceBundle(Locale locale) {
		// Cached by language only, so de_DE and de_AT share whichever bundle loads first.
		ResourceBundle resourceBundle = resourceBundles.get(locale.getLanguage());
		if (resourceBundle == null) {

            resourceBundle = ResourceBundle.getBundle("com.garrotra.lbm.ui.chrome.default.locale.lang", locale,
                    fieldOwnerClass.getClassLoader());
            resourceBundles.put(locale.getLanguage(), resourceBundle);
		}
		return resourceBundle;
	}

	@Override
	public byte getClassIndex() {
		// Always 0 for field keys.
		return 0;
	}

	@Override
	public String getTranslationId() {
		return this.translationId;
	}

	@Override
	public String getTranslation(Locale locale) {
		return translate(this.name, locale, getTranslationId());
	}

	@Override
	public String getTranslation(String locale) {
		return getTranslation(new Locale(locale));
	}

	@Override
	public boolean setTranslation(Locale locale, String translatedValue) {
		// Translations come only from bundles, so nothing is stored and false is returned.
		return false;
	}

	public Class<?> getLinkedProvider() {
		return linkedProvider;
	}

	public void setLinkedProvider(Class<?> linkedProvider) {
		this.linkedProvider = linkedProvider;
	}

	public boolean isInitFromMethod() {
		return initFromMethod;
	}
}
