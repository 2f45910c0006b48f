package com.garrotra.lbm.system;

import gnu.trove.map.hash.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Enum of sortTypes allowed in Lbm2. Services, bases, resources and booking requests
 * may have one of these types as Product.
 */
public class Product {

    /** default (used when none of next products is chosen) */
    public static Product DEFAULT = new Product("", "default");
    /** product "Bareboat */
    public static Product BAREBOAT = new Product("Bareboat", "bareboat");
    /** product "Crewed" */
    public static Product CREWED = new Product("Crewed", "crewed");
    /** product "Cabin" */
    public static Product CABIN = new Product("Cabin", "cabin");
    /** product "Flotilla" */
    public static Product FLOTILLA = new Product("Flotilla", "flotilla");
    /** product "Power" */
    public static Product POWER = new Product("Powered", "powered");
    /** product "Berth" */
    public static Product BERTH = new Product("Berth", "berth");
    /** product "Regatta" */
    public static Product REGATTA = new Product("Regatta", "regatta");
    /** product "All Inclusive" */
    public static Product ALLINCLUSIVE = new Product("AllInclusive", "allinclusive");
    /**
     * Order matters: detectParentByName returns the first entry whose translation key occurs in a
     * custom name. For example, "Luxury Crewed Cabin" gets CREWED as parent because CREWED comes
     * before CABIN.
     */
    public static final Product[] ALL = { DEFAULT, BAREBOAT, CREWED, CABIN, FLOTILLA,
            POWER, BERTH, REGATTA, ALLINCLUSIVE };
    /**
     * Holds one instance per exact name, keyed case-sensitively. It is only read or written inside
     * the synchronized getCustomProductByName.
     */
    private static Map<String, Product> customProductPool = new THashMap<String, Product>();
    private String name;
    private String translationKey;
    private Product parent;

    private Product(String name, String translationKey) {
        this.name = name;
        this.translationKey = translationKey;
    }

    private Product(String name, String translationKey, Product parent) {
        this.name = name;
        this.translationKey = translationKey;
        this.parent = parent;
    }

    /**
     * @return name of this product
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return translation key
     */
    public String getTranslationKey() {
        return this.translationKey;
    }

    /**
     * @param name
     * @return first predefined product whose translation key occurs in the
     *         lower-cased name, or null
     */
    private static Product detectParentByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Product product : ALL) {
            if (name.toLowerCase().indexOf(product.getTranslationKey()) != -1) {
                return product;
            }
        }
        return null;
    }

    /**
     * Synchronized so that two concurrent first lookups of the same new name get one pooled
     * instance. "Yacht" and "yacht" are pooled separately, yet they are equal by equals.
     */
    private static synchronized Product getCustomProductByName(String name) {
        Product customProduct = customProductPool.get(name);
        if (customProduct == null) {
            Product parentProduct = detectParentByName(name);
            // A custom product uses its name as its translation key as well.
            customProduct = new Product(name, name, parentProduct);
            customProductPool.put(name, customProduct);
        }
        return customProduct;
    }

    /**
     * @param name
     * @return predefined product with this name, a pooled custom product, or
     *         null for null and "all"
     */
    public static Product getInstance(String name) {
        // Checked before the null test, because equalsIgnoreCase(null) is simply false. Any case
        // of "power" maps to POWER, even though POWER's name is "Powered".
        if ("power".equalsIgnoreCase(name)) {
            return POWER;
        }
        if (name == null || "all".equalsIgnoreCase(name)) {
            return null;
        }
        // Matching ignores case, and "" matches DEFAULT, whose name is empty.
        for (Product p : ALL) {
            if (p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return getCustomProductByName(name);
    }

    public String toString() {
        // DEFAULT has an empty name, so it needs explicit display text.
        if (this == DEFAULT) {
            return "Default";
        }
        return getName();
    }

    public Product getParent() {
        return parent;
    }

    /**
     * Get all the possible enumeration constants of this type.
     * 
     * @return array of ProductType elements
     */
    public static Product[] values() {
        return ALL;
    }

    /**
     * Used to return only products with not empty name
     * 
     * @return collection of products with not empty name
     */
    public static Collection<Product> valuesWithNames() {
        Collection<Product> products = new ArrayList<Product>();
        for (Product p : values()) {
            // Leaves out DEFAULT, the only predefined product with an empty name.
            if (p.name.length() > 0) {
                products.add(p);
            }
        }
        return products;
    }

    public static boolean isPredefined(String name) {
        if (name == null) {
            return false;
        }
        for (Product p : values()) {
            // Unlike getInstance, this match is case-sensitive. "bareboat" gives false here, while
            // getInstance("bareboat") returns BAREBOAT.
            if (name.equals(p.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if input product can be matching this product, either directly
     * or through the parent of the input product.
     * 
     * @param product
     * @return true if this product equals input product or its parent, false
     *         in other case
     */
    public boolean match(Product product) {
        // The argument must not be null.
        if (this.equals(product)) {
            return true;
        }
        // Only one parent level is checked. Custom products get a predefined parent, and
        // predefined products have none.
        Product productOrParent = product;
        if (product.getParent() != null) {
            productOrParent = product.getParent();
        }
        return this.equals(productOrParent);
    };

    public boolean equals(Object product) {
        if (product != null) {
            // The argument must be a Product. Names are compared ignoring case, so a custom
            // "crewed" equals CREWED.
            return this.name.equalsIgnoreCase(((Product) product).getName());
        }
        return false;
    }

    public int hashCode() {
        return name.hashCode();
    }

}
