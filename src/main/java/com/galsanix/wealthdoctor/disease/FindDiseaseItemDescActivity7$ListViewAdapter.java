package com.galsanix.wealthdoctor.disease;
