/*
 * Subclasses Gson's TypeToken so that the full generic type List<List<RelationshipTestResult>>
 * survives erasure and ConnectionsResultHandler can deserialize the nested result lists.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;

class ConnectionsResultTypeToken extends TypeToken<List<List<RelationshipTestResult>>> {

	final ConnectionsResultHandler outer;

	ConnectionsResultTypeToken(ConnectionsResultHandler outer) {
		this.outer = outer;
	}
}
