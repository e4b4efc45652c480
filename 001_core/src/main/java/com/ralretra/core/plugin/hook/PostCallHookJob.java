/*
 * Wraps one HookResponse so it can be handed to a PostCallHookStarter or a PostCallHookRunner;
 * hashing and equality are delegated to that response.
 */
package com.ralretra.core.plugin.hook;

import java.io.Serializable;

public class PostCallHookJob implements Serializable {

	/**
	 * Fixed serialization version identifier; changing it makes previously serialized jobs
	 * unreadable.
	 */
	private static final long serialVersionUID = 6369127818977730740L;

	/**
	 * Creates a new object.
	 * @param hookResponse The response of a post call hook.
	 */
	public PostCallHookJob(HookResponse hookResponse) {
		// Stored as given; a null response is allowed, and such a job equals only another job
		// holding null.
		this.hookResponse = hookResponse;
	}

	/**
	 * Returns the hook response of the job.
	 * @return Returns the hook response of the job.
	 */
	public HookResponse getHookResponse() { return this.hookResponse; }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // Follows the response's hash, which in turn follows its request's current overrides.
	    result = prime * result + ((this.hookResponse == null) ? 0 : this.hookResponse.hashCode());
	    return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
	    if (this == obj) {
		    return true;
	    }
	    if (obj == null) {
		    return false;
	    }
	    if (this.getClass() != obj.getClass()) {
		    return false;
	    }
	    PostCallHookJob other = (PostCallHookJob) obj;
	    if (this.hookResponse == null) {
		    if (other.hookResponse != null) {
			    return false;
		    }
	    } else if (!this.hookResponse.equals(other.hookResponse)) {
		    return false;
	    }
	    return true;
    }

	private HookResponse hookResponse;
}
