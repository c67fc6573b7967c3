/*
 * Gson type token for a list of lists of RelationshipTestResult, so RelationTestHandler keeps the
 * full generic type when it parses the test result JSON.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;

class RelationResultTypeToken extends TypeToken<List<List<RelationshipTestResult>>>
{
	final RelationTestHandler activity;

	RelationResultTypeToken(RelationTestHandler handler)
	{
		this.activity = handler;
	}
}
