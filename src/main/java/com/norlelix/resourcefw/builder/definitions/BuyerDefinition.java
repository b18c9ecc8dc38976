/*
 * Registers how each node of a buyer document is parsed: plain strings for most nodes, a phone
 * number parser, references to order and street definitions, and one shared composite parser that
 * turns six address nodes into a single Address value. The base constructor runs initialize only
 * for the first BuyerDefinition built and caches the resulting maps, so every later instance
 * reuses them. AddressComposer builds, prints and defaults the Address, while
 * getAddressDescriptions supplies the per-component string parsers the composite parser is built
 * from.
 */
package com.norlelix.resourcefw.builder.definitions;

import com.norlelix.model.IBuyerCore;
import com.norlelix.resourcefw.builder.FieldDescription;
import com.norlelix.resourcefw.builder.parsers.CompositeParser;
import com.norlelix.resourcefw.builder.parsers.PhoneNumberParser;
import com.norlelix.resourcefw.builder.parsers.ReferenceParser;
import com.norlelix.resourcefw.builder.parsers.StringParser;
import com.norlelix.resourcefw.builder.parsers.ValueComposer;
import com.norlelix.util.Address;

import java.util.Map;

/**
 * This class describes the structure and contents of a Buyer response document.
 */
public class BuyerDefinition extends BaseResourceDefinition<IBuyerCore> {

    /**
     * Fill the buyerDefinition instance with all valid fields
     */
    @Override
    protected void initialize() {
        // Each call keys the parser map by node name, so registering the same node twice keeps
        // only the last description.
        this.putDescription(NodeName.login, new StringParser());
        this.putDescription(NodeName.password, new StringParser());
        this.putDescription(NodeName.first_name, new StringParser());
        this.putDescription(NodeName.last_name, new StringParser());
        this.putDescription(NodeName.locale, new StringParser());
        this.putDescription(NodeName.remarks, new StringParser());
        this.putDescription(NodeName.email, new StringParser());
        this.putDescription(NodeName.company_name, new StringParser());
        this.putDescription(NodeName.building,new StringParser());
        this.putDescription(NodeName.floor,new StringParser());
        this.putDescription(NodeName.door,new StringParser());
        this.putDescription(NodeName.delivery_zone,new StringParser());
        this.putDescription(NodeName.delivery_information,new StringParser());
        this.putDescription(NodeName.country,new StringParser());
        this.putDescription(NodeName.phone_number, new PhoneNumberParser());
        // One parser instance is built here and shared by all six address nodes below, so
        // whichever address node is met, the same composer is used to assemble the Address.
        CompositeParser<Address> addressParser = new CompositeParser<Address>(new AddressComposer(),getAddressDescriptions());
        // All six address nodes are filed under FieldName.address, so when default values and
        // classes are collected each of them writes the same key and the last one written is the
        // one kept.
        this.putDescription(FieldName.address, NodeName.address, addressParser);
        this.putDescription(FieldName.address, NodeName.city, addressParser);
        this.putDescription(FieldName.address, NodeName.postal_code, addressParser);
        this.putDescription(FieldName.address, NodeName.address_1, addressParser);
        this.putDescription(FieldName.address, NodeName.address_2, addressParser);
        this.putDescription(FieldName.address, NodeName.street_number, addressParser);
        // These nested definitions are created while the buyer map is being filled; the buyer
        // entry is already cached at that point, so any nested definition that builds another
        // BuyerDefinition reuses the partly filled maps instead of recursing.
        this.putDescription(NodeName.orders, new ReferenceParser(new OrdersDefinition()));
        this.putDescription(NodeName.street, new ReferenceParser(new StreetDefinition()));
        this.putDescription(NodeName.created_at,new StringParser());
        this.putDescription(NodeName.emailing_authorization, new StringParser());
    }


    @Override
    public String getRootNode() {
        return "buyer";
    }

    /**
     * Turns parsed address components into an Address, formats an Address for display, and
     * supplies the value used when no address is available.
     */
    class AddressComposer implements ValueComposer<Address>{

        @Override
        public Address compose(Map<NodeName,Object> components) {
            // A component missing from the map comes back as null from get, leaving that Address
            // property null; a present value that is not a String makes the cast throw
            // ClassCastException.
            Address address = new Address();
            address.setAddress((String) components.get(NodeName.address));
            address.setCity((String) components.get(NodeName.city));
            address.setPostalCode((String) components.get(NodeName.postal_code));
            address.setAddress1((String) components.get(NodeName.address_1));
            address.setAddress2((String) components.get(NodeName.address_2));
            address.setStreetNumber((String) components.get(NodeName.street_number));
            return address;
        }

        @Override
        public Class getResultClass() {
            return Address.class;
        }

        @Override
        public String valueToString(Address value) {
            // Joins the parts as postal code, country, city, address, address 1, address 2, street
            // number; for example 1000, X, Paris, Main St, A, B, 5 gives "1000. X. Paris, Main St,
            // A, B, 5", and a null part is written as the text null.
            StringBuilder builder = new StringBuilder();
            builder.append(value.getPostalCode()).append(". ");
            builder.append(value.getCountry()).append(". ");
            builder.append(value.getCity()).append(", ");
            builder.append(value.getAddress()).append(", ");
            builder.append(value.getAddress1()).append(", ");
            builder.append(value.getAddress2()).append(", ");
            builder.append(value.getStreetNumber());
            return builder.toString();
        }

        @Override
        public Address getDefaultValue() {
            // Returns the shared NOT_AVAILABLE constant rather than a new empty Address.
            return Address.NOT_AVAILABLE;
        }
    }

    private FieldDescription[] getAddressDescriptions() {

        // Each entry pairs one address node with a string parser; these are the same six node
        // names compose reads, which is why compose casts every component to String.
        FieldDescription[] descriptions = new FieldDescription[6];

        descriptions[0] = new FieldDescription(NodeName.address, new StringParser());
        descriptions[1] = new FieldDescription(NodeName.city, new StringParser());
        descriptions[2] = new FieldDescription(NodeName.postal_code, new StringParser());
        descriptions[3] = new FieldDescription(NodeName.address_1, new StringParser());
        descriptions[4] = new FieldDescription(NodeName.address_2, new StringParser());
        descriptions[5] = new FieldDescription(NodeName.street_number, new StringParser());

        return descriptions;
    }


} // ends class definition BuyerDefinition
