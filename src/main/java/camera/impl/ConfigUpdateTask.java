/*
 * Runs one of two configuration updates on a target, chosen by the mode given at construction,
 * using the captured key, config and request. Mode 0 treats the target as y.d0_2; any other mode
 * treats it as l0.a_2 and afterwards passes each child in its o.a collection to o.c.
 */
package camera.impl;

import b0.m1_2;
import b0.s1_2;

public final class ConfigUpdateTask implements b0.j1_2.c_2 {
	public final y.i1_2 target;
	public final String key;
	public final s1_2 config;
	public final m1_2 request;
	public final int mode;

	public ConfigUpdateTask(y.i1_2 target, String key, s1_2 config, m1_2 request, int mode) {
		this.target = target;
		this.key = key;
		this.config = config;
		this.request = request;
		this.mode = mode;
	}

	@Override
	public final void a() {
		y.i1_2 target = this.target;
		String key = this.key;
		s1_2 config = this.config;
		m1_2 request = this.request;
		switch (mode) {
			case 0: {
				// A target that does not match the mode throws ClassCastException here.
				y.d0_2 single = (y.d0_2) target;
				b0.n0_2 singleConfig = (b0.n0_2) config;
				c0.m_2.a();
				b0.g0_2 pending = single.r;
				// The pending object gets a() once and its field is cleared, so a later run finds
				// nothing to repeat.
				if (pending != null) {
					pending.a();
					single.r = null;
				}
				single.n.c();
				// C and p run only when l(key) holds; otherwise the call ends after the earlier
				// steps.
				if (single.l(key)) {
					single.C(single.D(key, singleConfig, request).d());
					single.p();
				}
				return;
			}
			default: {
				l0.a_2 group = (l0.a_2) target;
				group.D();
				if (group.l(key)) {
					group.C(group.E(key, config, request));
					group.p();
					l0.e_2 children = group.o;
					c0.m_2.a();
					// c0.m_2.a() is called before the loop, and each child is handed to children.c
					// in collection order.
					for (y.i1_2 child : children.a) {
						children.c(child);
					}
				}
				return;
			}
		}
	}
}
