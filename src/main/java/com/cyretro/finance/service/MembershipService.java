package com.cyretro.finance.service;

import unnamed.ServiceBase;

public class MembershipService extends ServiceBase {
}
